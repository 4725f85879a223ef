/*
 * Shared provider whose get calls ItemsFactory.create on every call and returns what it produces.
 */
package unnamed;

import java.util.List;

public final class EmptyItemsProvider implements Provider {
    public static final EmptyItemsProvider INSTANCE = new EmptyItemsProvider();

    @Override
    public final Object get() {
        List list = EmptyLists.LIST;
        return ItemsFactory.create();
    }
}
