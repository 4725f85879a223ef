/*
 * Provider singleton whose provide returns DefaultDataSource.get(). It reads ProviderDefaults
 * first so that class's static state is set up.
 */
package unnamed;

import java.util.List;

public final class DefaultDataProvider implements Provider {

    public static final DefaultDataProvider INSTANCE = new DefaultDataProvider();

    @Override
    public final Object provide() {
        // Reading the field makes sure ProviderDefaults is initialised first.
        List registered = ProviderDefaults.registered;
        return DefaultDataSource.get();
    }
}
