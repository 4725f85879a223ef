/*
 * Builds the buttons, pickers and delete card for a project screen. Each composable gets its label
 * from string resources and hands its click to a plain top-level function. Most handlers use a
 * caller-owned MutableState<Boolean> as a visibility flag: it is set to true to show a delete
 * confirmation and to false when a picker or dialog ends. Picked photos and share requests go to
 * callbacks supplied by the caller, so this code keeps no state of its own.
 */
package com.renrito.colorcatch.projects.presentation.screens

import android.graphics.Bitmap
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.core.standardui.components.GalleryButton
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R
import unnamed.ColorSampleUiState
import unnamed.GenericDialogAction
import unnamed.GenericDialogMenuAction
import unnamed.PhotoUiState
import unnamed.ProjectViewSingletons

/**
 * The photo handler and the trailing dismiss lambda both clear the same flag, so the picker closes
 * whether or not a photo is chosen. A chosen bitmap is forwarded together with the sample's
 * current value.
 */
@Composable
fun ProjectPhotoPicker(onPhotoAdded: (Bitmap, Any?) -> Unit, sample: ColorSampleUiState, state: MutableState<Boolean>) {
    GalleryButton(
        displayType = PermissionDisplayType.CUSTOM,
        item = ProjectViewSingletons.choosePhotoMenuItem,
        onPhotoPicked = { bitmap -> handlePhotoPicked(state, onPhotoAdded, sample, bitmap) }) { dismissProjectPhotoPicker(state) }
}

/**
 * Works like ProjectPhotoPicker but forwards only the bitmap, with no colour sample attached.
 */
@Composable
fun AddPhotoPicker(state: MutableState<Boolean>, onBitmapPicked: (Bitmap) -> Unit) {
    GalleryButton(
        displayType = PermissionDisplayType.CUSTOM,
        item = ProjectViewSingletons.choosePhotoButton,
        onPhotoPicked = { bitmap -> handleBitmapPicked(state, onBitmapPicked, bitmap) }) { dismissAddPhotoPicker(state) }
}

@Composable
fun SharePdfButton(onShare: (Any?) -> Unit, photo: PhotoUiState) {
    val sharePdf = stringResource(id = R.string.share_as_pdf)
    GenericDialogAction(text = sharePdf, onClick = { sharePdfAction(onShare, photo) })
}

/**
 * Makes a grid item take a whole row. In a 3-column grid, maxLineSpan is 3, so the item covers all
 * 3 cells.
 */
fun fullLineSpan4(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxLineSpan)
/**
 * The flag is cleared before the callback runs, so the picker is already marked closed even if
 * onPhotoAdded throws.
 */
fun handlePhotoPicked(state: MutableState<Boolean>, onPhotoAdded: (Bitmap, Any?) -> Unit, sample: ColorSampleUiState, bitmap: Bitmap) {
    state.value = false
    onPhotoAdded(bitmap, sample.current())
}

fun handleBitmapPicked(state: MutableState<Boolean>, onBitmapPicked: (Bitmap) -> Unit, bitmap: Bitmap) {
    state.value = false
    onBitmapPicked(bitmap)
}

/**
 * Forwards photo.content as it is, and nothing here converts it.
 */
fun sharePdfAction(onShare: (Any?) -> Unit, photo: PhotoUiState) {
    onShare(photo.content)
}

/**
 * The border reuses the card's 12dp corner radius so the outline follows the rounded edge. Because
 * padding comes before border in the modifier chain, the 16dp vertical padding sits outside the
 * outline.
 */
@Composable
fun ProjectGridCard(state: MutableState<Boolean>, scope: LazyGridItemScope) {
    Card(
        shape = RoundedCornerShape(12.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .border(1.dp, color = MaterialTheme.colorScheme.outline, shape = RoundedCornerShape(12.dp))
    ) { DeleteRow(state, this) }
}

fun dismissProjectPhotoPicker(state: MutableState<Boolean>) {
    state.value = false
}

fun dismissAddPhotoPicker(state: MutableState<Boolean>) {
    state.value = false
}

@Composable
fun ShareImageButton(onShare: (Any?) -> Unit, photo: PhotoUiState) {
    val shareImage = stringResource(id = R.string.share_as_image)
    GenericDialogAction(text = shareImage, onClick = { shareImageAction(onShare, photo) })
}

@Composable
fun DeleteRow(state: MutableState<Boolean>, scope: ColumnScope) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // The whole row width responds to taps because fillMaxWidth comes before clickable. A tap
        // sets the flag to true, and this is the only place in this code that does so.
        Text(
            text = stringResource(id = R.string.delete),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clickable { showDeleteConfirm(state) },
            color = MaterialTheme.colorScheme.error,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun CancelButton2(state: MutableState<Boolean>) {
    val cancelText = stringResource(id = R.string.cancel)
    // Cancelling resets the flag that DeleteRow set to true, and the button uses the MAIN style.
    GenericDialogAction(text = cancelText, onClick = { hideDeleteConfirm(state) }, type = GenericDialogActionType.MAIN)
}

@Composable
fun ExamplesButton(controller: NavController, id: Long) {
    GenericDialogMenuAction(
        text = stringResource(id = R.string.examples),
        icon = painterResource(id = R.drawable.ic_photo_gallery_outlined),
        onClick = { navigateToPhotoSelection(controller, id) }
    )
}

fun shareImageAction(onShare: (Any?) -> Unit, photo: PhotoUiState) {
    onShare(photo.content)
}

fun showDeleteConfirm(state: MutableState<Boolean>) {
    state.value = true
}

fun hideDeleteConfirm(state: MutableState<Boolean>) {
    state.value = false
}

fun navigateToPhotoSelection(controller: NavController, id: Long) {
    // The id is appended as a path segment, so id 42 yields a route ending in /42. The string must
    // match a destination registered in the navigation graph, or navigate fails.
    controller.navigate("navigation.prepaint_photo_selection.main/$id")
}

@Composable
fun SharingCancelButton(onCancel: () -> Unit) {
    val cancelText = stringResource(id = R.string.cancel)
    // This cancel button takes no flag, so closing is left entirely to onCancel.
    GenericDialogAction(text = cancelText, onClick = { onCancel() }, type = GenericDialogActionType.NEGATIVE)
}

fun fullLineSpanAlt(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxLineSpan)

// Closes the dialog and clears the linked state.
fun dismissAndReset(state: MutableState<Boolean>, linkedState: MutableState<*>) {
    // The visibility flag is cleared first, then null is passed for the linked state.
    state.value = false
    assignMutableState(linkedState, null)
}

@Composable
fun AddPhotoCancelButton(state: MutableState<Boolean>) {
    val cancelText = stringResource(id = R.string.cancel)
    // Uses the NEGATIVE action style, as SharingCancelButton does, and hands the flag to
    // dismissDialog.
    GenericDialogAction(text = cancelText, onClick = { dismissDialog(state) }, type = GenericDialogActionType.NEGATIVE)
}
