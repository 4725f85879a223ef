/*
 * Frame of the designer panels that work on the selected colour (harmonies, textures).
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

/**
 * Frame of a panel that works on the selected colour (harmonies, textures): the panel content
 * below the designer's tab bar.
 */
@Composable
fun HarmonyTypeTabs(
    colorItem: ColorUIState,
    selectedDesignerViewType: MutableIntState,
    content: @Composable () -> Unit,
) {
    Column {
        content()
    }
}
