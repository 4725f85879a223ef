/*
 * Exposes a raw collection of items for callers to read.
 */
package unnamed;

import java.util.Collection;

public interface ItemCollection {

    Collection getItems();
}
