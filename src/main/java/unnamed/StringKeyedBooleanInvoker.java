/*
 * OneArgAction that casts its argument to KeyTarget.Scope.Element and returns
 * KeyFunctions.applyPredicate for it with the stored key.
 */
package unnamed;

public class StringKeyedBooleanInvoker implements OneArgAction {

    public final String key;

    public StringKeyedBooleanInvoker(String key) {
        this.key = key;
    }

    @Override
    public Object invoke(Object element) {
        return KeyFunctions.applyPredicate(key, (KeyTarget.Scope.Element) element);
    }
}
