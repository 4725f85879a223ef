/*
 * The painting screen's app bar actions of this build: undo, redo and share (image or PDF), all
 * disabled while a save is running.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import com.renrito.colorcatch.painting.presentation.viewmodels.PaintingViewModel

/**
 * Content must be called with one of the entries of actions, and the view model passed to it must
 * be a PaintingViewModel.
 */
object PaintingAppBarContent {
    val actions: List<PaintingAppBarAction> =
        listOf(PaintingAppBarAction.UNDO, PaintingAppBarAction.REDO, PaintingAppBarAction.SHARE)

    @Composable
    fun Content(action: PaintingAppBarAction, viewModel: ViewModel, isSaving: Boolean) {
        // Any other ViewModel type makes this cast throw ClassCastException.
        val paintingViewModel = viewModel as PaintingViewModel
        val context = LocalContext.current
        // The scope belongs to this composition, so a share started through it is cancelled once
        // Content leaves the composition.
        val scope = rememberCoroutineScope()
        when (action) {
            // Undo, redo and share are each enabled only while isSaving is false.
            PaintingAppBarAction.UNDO ->
                DefaultAppBarButton.UndoButton(!isSaving, { paintingViewModel.undo() }, Modifier)
            PaintingAppBarAction.REDO ->
                DefaultAppBarButton.RedoButton(!isSaving, { paintingViewModel.redo() }, Modifier)
            // The first handler shares the photo as an image and the second as a PDF, with the
            // same context and scope.
            PaintingAppBarAction.SHARE ->
                DefaultAppBarButton.ShareButton(
                    !isSaving,
                    { paintingViewModel.sharePhotoAsImage(context, scope) },
                    { paintingViewModel.sharePhotoAsPDF(context, scope) },
                    Modifier,
                )
        }
    }
}
