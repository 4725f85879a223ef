/*
 * Provider singleton whose provide returns EmptyDataSource.get(). It reads ProviderDefaults first
 * so that class's static state is set up.
 */
package unnamed;

import java.util.List;

public final class EmptyDataProvider implements Provider {

    public static final EmptyDataProvider INSTANCE = new EmptyDataProvider();

    @Override
    public final Object provide() {
        // Reading the field makes sure ProviderDefaults is initialised first.
        List registered = ProviderDefaults.registered;
        return EmptyDataSource.get();
    }
}
