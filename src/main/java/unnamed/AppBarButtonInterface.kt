/*
 * The buttons an editing screen's app bar offers: share (as image or PDF), undo and redo.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface AppBarButtonInterface {
    @Composable
    fun ShareButton(enabled: Boolean, onShareImage: () -> Unit, onSharePdf: () -> Unit, modifier: Modifier)

    @Composable
    fun RedoButton(enabled: Boolean, onClick: () -> Unit, modifier: Modifier)

    @Composable
    fun UndoButton(enabled: Boolean, onClick: () -> Unit, modifier: Modifier)
}
