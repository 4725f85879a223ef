/*
 * Holds a composable block that a screen hands to the scaffold, such as its floating action
 * button; a null content draws nothing.
 */
package unnamed

import androidx.compose.runtime.Composable

class ComposableBuilder(
    val content: (@Composable () -> Unit)? = null,
)
