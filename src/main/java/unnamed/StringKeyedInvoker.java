/*
 * OneArgAction that casts its argument to KeyTarget.Scope.Element and returns KeyFunctions.apply
 * for it with the stored key.
 */
package unnamed;

public class StringKeyedInvoker implements OneArgAction {

    public final String key;

    public StringKeyedInvoker(String key) {
        this.key = key;
    }

    @Override
    public Object invoke(Object element) {
        return KeyFunctions.apply(key, (KeyTarget.Scope.Element) element);
    }
}
