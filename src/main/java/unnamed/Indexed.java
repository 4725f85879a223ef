/*
 * Marker for types whose elements are reached by index (CollectionBase, PageItemList, TypeTag).
 */
package unnamed;

public interface Indexed {
}
