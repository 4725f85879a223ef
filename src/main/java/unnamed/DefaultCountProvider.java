/*
 * Stateless singleton Provider that returns ComposableLambdaLists.defaultCount(), cast to int,
 * once ProviderList's static state has been initialised.
 */
package unnamed;

import java.util.List;

public final class DefaultCountProvider implements Provider {
    public static final DefaultCountProvider INSTANCE = new DefaultCountProvider();

    @Override
    public final Object getDefaultItems() {
        // Touches ProviderList before reading the value.
        List items = ProviderList.items;
        return (int) ComposableLambdaLists.defaultCount();
    }
}
