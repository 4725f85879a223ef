/*
 * Screen hooks a build can fill: the actions of the painting screen's app bar (each drawn by
 * actionContent with the painting view model and whether a save is running) and the tools of the
 * colour sample designer's app bar (each drawn by itemContent with the designer's view model).
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel

class CustomizationConfig(
    val paintingAppBar: PaintingAppBarConfig = PaintingAppBarConfig(),
)

enum class PaintingAppBarAction { UNDO, REDO, SHARE }

class PaintingAppBarConfig(
    val actions: List<PaintingAppBarAction> = emptyList(),
    val actionContent: @Composable (PaintingAppBarAction, ViewModel, Boolean) -> Unit = { _, _, _ -> },
)

enum class DesignerTool { UNDO, REDO, SHARE }

class DesignerSpec(
    private val items: List<DesignerTool> = emptyList(),
    private val itemContent: @Composable (DesignerTool, ViewModel) -> Unit = { _, _ -> },
) {
    fun items(): List<DesignerTool> = items

    fun itemContent(): @Composable (DesignerTool, ViewModel) -> Unit = itemContent
}
