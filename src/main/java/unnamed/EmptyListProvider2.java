/*
 * Shared provider whose get calls ListFactory.create on every call and returns what it produces.
 */
package unnamed;

import java.util.List;

public final class EmptyListProvider2 implements Provider {
    public static final EmptyListProvider2 INSTANCE = new EmptyListProvider2();

    @Override
    public final Object get() {
        List list = EmptyLists.LIST;
        return ListFactory.create();
    }
}
