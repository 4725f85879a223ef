/*
 * Callable descriptor of a property with const and lateinit flags and a getter, which links back
 * to its property.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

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
