/*
 * Singleton Provider whose create returns the set from SetSource.get after reading
 * ProviderRegistry.entries.
 */
package unnamed;

import java.util.List;

public final class EmptySetProvider implements Provider {
    public static final EmptySetProvider instance = new EmptySetProvider();

    @Override
    public final Object create() {
        // Reading the field makes sure ProviderRegistry is initialized first
        List entries = ProviderRegistry.entries;
        return SetSource.get();
    }
}
