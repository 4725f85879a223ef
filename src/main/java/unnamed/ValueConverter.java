/*
 * Stateless ValueAction singleton that passes each value to ObjectHelper.convert and returns the
 * result.
 */
package unnamed;

public class ValueConverter implements ValueAction {

    public static final ValueConverter INSTANCE = new ValueConverter();

    @Override
    public Object invoke(Object obj) {
        return ObjectHelper.convert(obj);
    }
}
