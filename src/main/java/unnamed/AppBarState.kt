/*
 * What the current screen puts into the scaffold's top bar: its action row, what happens on back,
 * whether back also pops the screen, and an optional replacement for the back button.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

data class AppBarState(
    val actions: (@Composable RowScope.() -> Unit)? = null,
    val onNavigateBack: (() -> Unit)? = null,
    val popBackStackOnBack: Boolean = true,
    val navigationIcon: (@Composable () -> Unit)? = null,
)
