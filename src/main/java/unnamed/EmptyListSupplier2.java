/*
 * Singleton Provider whose get returns Lists.empty(); it reads Defaults.INSTANCE before producing
 * the list.
 */
package unnamed;

import java.util.List;

public final class EmptyListSupplier2 implements Provider {
    public static final EmptyListSupplier2 INSTANCE = new EmptyListSupplier2();

    @Override
    public final Object get() {
        // Reading the field makes sure Defaults is initialised first.
        List defaults = Defaults.INSTANCE;
        return Lists.empty();
    }
}
