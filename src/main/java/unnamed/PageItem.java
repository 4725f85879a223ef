/*
 * Element type that PageItemList.get returns; the fragment uses no member of it.
 */
package unnamed;

public interface PageItem {
}
