/*
 * Singleton Provider whose get boxes FeatureFlags.isEnabled() into a new Boolean on every call.
 */
package unnamed;

public final class FeatureFlagSupplier implements Provider {
    public static final FeatureFlagSupplier INSTANCE = new FeatureFlagSupplier();

    @Override
    public final Object get() {
        return new Boolean(FeatureFlags.isEnabled());
    }
}
