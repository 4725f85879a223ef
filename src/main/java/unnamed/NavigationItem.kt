/*
 * Title shown in the top bar while the given route is current.
 */
package unnamed

data class NavigationItem(
    val route: String,
    val title: Int,
    val showTitle: Boolean = true,
)
