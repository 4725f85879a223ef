/*
 * Stateless singleton Provider whose default items are ComposableLambdaLists.defaultItems(),
 * returned after ProviderList's static state has been initialised.
 */
package unnamed;

import java.util.List;

public final class DefaultListProvider implements Provider {
    public static final DefaultListProvider INSTANCE = new DefaultListProvider();

    @Override
    public final Object getDefaultItems() {
        // Touches ProviderList before reading the value.
        List items = ProviderList.items;
        return ComposableLambdaLists.defaultItems();
    }
}
