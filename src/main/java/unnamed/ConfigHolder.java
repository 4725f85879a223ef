/*
 * Singleton ValueSupplier of ConfigFlags, backed by a delegate made by Suppliers.b over a
 * ConfigFlagsFactory; isEnabled asks whatever flags get returns.
 */
package unnamed;

import com.google.common.base.Suppliers;

public final class ConfigHolder implements ValueSupplier {
    public static final ConfigHolder INSTANCE = new ConfigHolder();
    public final ValueSupplier delegate = Suppliers.b(new ConfigFlagsFactory());

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final ConfigFlags get() {
        return (ConfigFlags) this.delegate.get();
    }
}
