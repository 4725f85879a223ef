/*
 * Supplies the app bar's share, undo and redo buttons. The share button keeps one remembered
 * Boolean flag: tapping the button sets it true, which opens a dropdown with an image item and a
 * PDF item. Picking an item or dismissing the menu sets the flag back to false, and an item's
 * action runs only after that. Undo and redo pass their click straight through to AppBarButton.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.renrito.nipponpaintcolourcreations.R

object DefaultAppBarButton : AppBarButtonInterface {

    /**
     * Reads and writes the state's value, so the open and close helpers and the item handlers all
     * change the same flag that the dropdown reads.
     */
    private var MutableState<Boolean>.expanded: Boolean
        get() = value
        set(value) {
            this.value = value
        }

    private fun openMenu(state: MutableState<Boolean>) {
        state.expanded = true
    }

    private fun closeMenu(state: MutableState<Boolean>) {
        state.expanded = false
    }

    @Composable
    private fun shareMenuContent(
        onShareImage: () -> Unit,
        onSharePdf: () -> Unit,
        state: MutableState<Boolean>,
        scope: ColumnScope
    ) = with(scope) {
        // Each item closes the menu through its own handler, so the caller's callbacks never need
        // the state.
        DropdownMenuItem(
            text = ShareMenuTexts.shareImage(),
            onClick = { onShareImageClick(onShareImage, state) }
        )

        DropdownMenuItem(
            text = ShareMenuTexts.sharePdf(),
            onClick = { onSharePdfClick(onSharePdf, state) }
        )
    }

    // Closes the menu before running the chosen share action.
    private fun onShareImageClick(action: () -> Unit, state: MutableState<Boolean>) {
        state.expanded = false
        action()
    }

    /**
     * Same order as the image handler: the flag drops to false first, then the caller's action
     * runs.
     */
    private fun onSharePdfClick(action: () -> Unit, state: MutableState<Boolean>) {
        state.expanded = false
        action()
    }

    @Composable
    override fun ShareButton(
        enabled: Boolean,
        onShareImage: () -> Unit,
        onSharePdf: () -> Unit,
        modifier: Modifier
    ) {
        // remember keeps the flag across recompositions, and it starts false, so the menu stays
        // hidden until the button is tapped.
        val state = remember { mutableStateOf(false) }

        AppBarButton(
            imagePainterId = R.drawable.baseline_share_24,
            label = stringResource(R.string.share),
            enabled = enabled, onClick = { openMenu(state) },
            modifier = modifier
        )

        // Since expanded reads the state, every write to the flag recomposes this menu.
        // onDismissRequest clears the flag when the user dismisses the menu without picking an
        // item.
        DropdownMenu(
            expanded = state.expanded,
            onDismissRequest = { closeMenu(state) },
            content = { shareMenuContent(onShareImage, onSharePdf, state, this) }
        )
    }

    @Composable
    override fun RedoButton(enabled: Boolean, onClick: () -> Unit, modifier: Modifier) {
        // The label is a fixed string here, while the share label comes from resources.
        AppBarButton(
            imagePainterId = R.drawable.ic_redo,
            label = "Redo",
            enabled = enabled,
            onClick = onClick,
            modifier = modifier
        )
    }

    @Composable
    override fun UndoButton(enabled: Boolean, onClick: () -> Unit, modifier: Modifier) {
        AppBarButton(
            imagePainterId = R.drawable.ic_undo,
            label = "Undo",
            enabled = enabled,
            onClick = onClick,
            modifier = modifier
        )
    }
}
