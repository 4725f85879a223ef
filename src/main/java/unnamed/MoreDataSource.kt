/*
 * Supplies the entries of the "More" screen.
 */
package unnamed

interface MoreDataSource {
    fun getData(): List<MoreItem>
}
