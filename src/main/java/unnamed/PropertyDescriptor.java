/*
 * Callable descriptor of a property with const and lateinit flags and a getter, which links back
 * to its property.
 */
package unnamed;

public interface PropertyDescriptor extends CallableDescriptor {
    boolean isConst();

    boolean isLateinit();

    Getter getGetter();

    public interface Getter extends PropertyHolder, FunctionDescriptor {
    }

    public interface PropertyHolder {
        PropertyDescriptor getProperty();
    }
}
