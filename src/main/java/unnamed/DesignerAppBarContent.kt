/*
 * The colour sample designer's app bar tools of this build: undo and redo through the editing
 * session's history, and share (image or PDF).
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSampleViewModel

/**
 * Supplies the designer's app bar: tools says which buttons appear, and Content draws one of them,
 * taking the screen's view model as a plain ViewModel.
 */
object DesignerAppBarContent {
    val tools: List<DesignerTool> = listOf(DesignerTool.UNDO, DesignerTool.REDO, DesignerTool.SHARE)

    @Composable
    fun Content(tool: DesignerTool, viewModel: ViewModel) {
        // The cast assumes ColorSampleViewModel; any other ViewModel throws a ClassCastException
        // here.
        val colorSampleViewModel = viewModel as ColorSampleViewModel
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        when (tool) {
            // With no session or no history, the safe calls skip the undo and the click does
            // nothing; the empty lambda is the callback handed to undo, and redo works the same
            // way.
            DesignerTool.UNDO ->
                DefaultAppBarButton.UndoButton(true, { colorSampleViewModel.session?.history?.undo { } }, Modifier)
            DesignerTool.REDO ->
                DefaultAppBarButton.RedoButton(true, { colorSampleViewModel.session?.history?.redo { } }, Modifier)
            // Both share actions run in the coroutine scope remembered above.
            DesignerTool.SHARE ->
                DefaultAppBarButton.ShareButton(
                    true,
                    { colorSampleViewModel.shareColorSampleAsImage(context, scope) },
                    { colorSampleViewModel.shareColorSampleAsPDF(context, scope) },
                    Modifier,
                )
        }
    }
}
