/*
 * Singleton Provider whose create returns the list from ListSource.get after reading
 * ProviderRegistry.entries.
 */
package unnamed;

import java.util.List;

public final class EmptyListProvider implements Provider {
    public static final EmptyListProvider instance = new EmptyListProvider();

    @Override
    public final Object create() {
        // Reading the field makes sure ProviderRegistry is initialized first
        List entries = ProviderRegistry.entries;
        return ListSource.get();
    }
}
