/*
 * Describes one entry of a tab bar or settings list. An entry names itself by tag or by key
 * (each falls back to the other's value), and the bottom bar also reads its route, icon and badge.
 */
package unnamed

interface TabDescriptor {
    val tag: String get() = key
    val key: String get() = ""
    val title: Int
    val route: String get() = tag
    val icon: Int get() = 0
    val badgeCount: Int? get() = null
    val hasBadge: Boolean get() = false
}
