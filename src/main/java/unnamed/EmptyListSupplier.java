/*
 * A single shared instance whose get returns ValueSource.value() each time, after first reading
 * ValueRegistry.values.
 */
package unnamed;

import java.util.List;

public final class EmptyListSupplier implements ValueSupplier {
    public static final EmptyListSupplier instance = new EmptyListSupplier();

    @Override
    public final Object get() {
        // Reading the list makes sure its holder is initialized first.
        List values = ValueRegistry.values;
        return ValueSource.value();
    }
}
