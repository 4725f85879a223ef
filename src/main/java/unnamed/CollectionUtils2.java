/*
 * Wraps one element in a single-element list via ArrayLists.asList.
 */
package unnamed;

import java.util.List;

public abstract class CollectionUtils2 {
    public static final <T> List<T> listOf(T t) {
        return ArrayLists.asList(new Object[]{t});
    }
}
