/*
 * Supplies the "More" screen's data source to the dependency graph.
 */
package unnamed

object MoreDependencies {
    @JvmStatic
    fun provide(): MoreDataSource = MoreItemProvider()
}
