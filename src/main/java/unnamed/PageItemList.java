/*
 * Combines Collection with Indexed and fixes get to return a PageItem.
 */
package unnamed;

import java.util.Collection;

/**
 * A Collection of PageItems whose elements can be accessed by their
 * integer index.
 */
public interface PageItemList extends Collection, Indexed {
    public PageItem get(int location);
}
