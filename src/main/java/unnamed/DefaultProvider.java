/*
 * Hands out, from getProvider, one shared DefaultRegistryProvider that is created when the class
 * initializes.
 */
package unnamed;

public abstract class DefaultProvider {
    public static final RegistryProvider DEFAULT_PROVIDER = new DefaultRegistryProvider();

    static {
        // Makes the registry class initialize together with this one.
        Registry registry = Registry.DEFAULT;
    }

    public static RegistryProvider getProvider() {
        return DEFAULT_PROVIDER;
    }
}
