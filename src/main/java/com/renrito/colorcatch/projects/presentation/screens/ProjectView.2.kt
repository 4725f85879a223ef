/*
 * Builds the project screen from a ProjectUiState and keeps every modal's open or closed flag here
 * as local Compose state. ProjectViewBody receives these MutableState holders and sets them,
 * together with the selected photo or sample index. The blocks below read the flags and show one
 * dialog or sheet for the chosen item. Each dialog callback clears its own flag first, then
 * navigates, opens a follow-up dialog, or passes the item id to one of the caller's lambdas. As a
 * result the caller only receives ids and values, never the dialog state.
 */
package com.renrito.colorcatch.projects.presentation.screens

import android.graphics.Bitmap
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.navigation.NavHostController
import com.renrito.core.audio.presentation.viewmodels.RecordingState
import com.renrito.core.contact.data.models.Contact
import com.renrito.core.location.data.models.Location
import com.renrito.nipponpaintcolourcreations.R
import unnamed.ContactBottomSheet
import unnamed.GenericDialog
import unnamed.LocationBottomSheet
import unnamed.ProjectUiState
import unnamed.SampleItem

// Lays out the project screen and its modal sheets and dialogs from the UI state and the callbacks given to it.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProjectViewContent(
    projectUIState: ProjectUiState,
    navController: NavHostController,
    onCameraClick: (Bitmap) -> Unit = {},
    onBitmapPicked: (Bitmap, Long) -> Unit = { _, _ -> },
    onAddColorPalette: () -> Unit = {},
    onContactSelected: (Contact) -> Unit = {},
    onLocationSelected: (Location?) -> Unit = {},
    onNoteChanged: (String) -> Unit = {},
    recordingState: RecordingState = RecordingState.Deleted,
    onSampleSelected: (SampleItem) -> Unit = {},
    onDismiss: () -> Unit = {},
    onPhotoDeleted: (Long) -> Unit = {},
    onSampleEdited: (Long) -> Unit = {},
    onSampleRemoved: (Long) -> Unit = {},
    onPhotoEdited: (String) -> Unit = {},
    onSampleAdded: (Long) -> Unit = {},
    onSampleCleared: (Long) -> Unit = {},
    onPhotoCleared: (Long) -> Unit = {},
    onSampleMoved: (Long) -> Unit = {},
) {
    projectUIState.toString()

    val context = LocalContext.current

    /* dialog open / close state */
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showAddSheet = remember { mutableStateOf(false) }
    // The location and contact sheet flags use rememberSaveable, so they survive configuration
    // changes. The plain remember flags reset to false instead.
    val showLocationSheet = rememberSaveable { mutableStateOf(false) }
    val showContactSheet = rememberSaveable { mutableStateOf(false) }
    val showPhotoOptions = remember { mutableStateOf(false) }
    val showNotesDialog = remember { mutableStateOf(false) }
    val showPhotoMoreOptions = remember { mutableStateOf(false) }
    val showSampleMoreOptions = remember { mutableStateOf(false) }
    val showDeletePhotoDialog = remember { mutableStateOf(false) }
    // The index is saveable but the photo dialog flags are not. After recreation the index can
    // remain set while every photo dialog is closed.
    val selectedPhotoIndex = rememberSaveable { mutableStateOf<Int?>(null) }
    val showSampleOptions = remember { mutableStateOf(false) }
    val showDeleteSampleDialog = remember { mutableStateOf(false) }
    val showVisualizeDialog = remember { mutableStateOf(false) }
    val selectedSampleIndex = rememberSaveable { mutableStateOf<Int?>(null) }
    // With skipPartiallyExpanded set to true, the location sheet opens straight to full height.
    val locationSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This is seeded once from projectUIState.name. Because remember has no key, later changes to
    // the state's name do not overwrite what the body holds here.
    val projectName = remember { mutableStateOf(projectUIState.name) }
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    Surface {
        // The arguments are positional. Their order must match ProjectViewBody's parameter list,
        // or flags and callbacks will be wired to the wrong slots.
        ProjectViewBody(
            context,
            softwareKeyboardController,
            focusManager,
            onPhotoEdited,
            projectUIState,
            selectedPhotoIndex,
            selectedSampleIndex,
            showLocationSheet,
            showContactSheet,
            onContactSelected,
            recordingState,
            onSampleSelected,
            projectName,
            showAddSheet,
            showPhotoOptions,
            showSampleOptions,
            showNotesDialog,
            showDeleteDialog
        )
    }

    // This is composed on every pass. AddToProjectSheet reads showAddSheet itself to decide
    // whether to show.
    AddToProjectSheet(showAddSheet, onAddColorPalette, onCameraClick, navController, projectUIState.projectId)

    // Cancel only closes the dialog. The destructive button closes it and then calls onDismiss,
    // which is the only route from this screen to the caller for that action.
    if (showDeleteDialog.value) {
        GenericDialog(
            title = stringResource(R.string.are_you_sure_you_want_to_permanently_delete_this_project),
            confirmActions = listOf<@Composable () -> Unit>(
                {
                    TextButton(onClick = { showDeleteDialog.value = false }) {
                        Text(stringResource(R.string.cancel))
                    }
                },
                {
                    TextButton(onClick = {
                        showDeleteDialog.value = false
                        onDismiss()
                    }) {
                        Text(stringResource(R.string.DELETE))
                    }
                }
            )
        )
    }

    if (showPhotoOptions.value) {
        // Precondition: the body must set selectedPhotoIndex before it sets showPhotoOptions. A
        // null index makes the !! throw during composition.
        val photo = projectUIState.photos[selectedPhotoIndex.value!!]
        PhotoOptionsDialog(
            photo,
            { showPhotoOptions.value = false },
            { id ->
                showPhotoOptions.value = false
                // Navigates to a route made from the photo id. For example, id 5 gives "photo/5".
                navController.navigate("photo/$id")
            },
            { id ->
                showPhotoOptions.value = false
                onSampleEdited(id)
            },
            { _ ->
                showPhotoOptions.value = false
                // One click swaps one dialog for the next. The index is left alone so the delete
                // dialog finds the same photo.
                showDeletePhotoDialog.value = true
            },
            { _ ->
                showPhotoOptions.value = false
                showPhotoMoreOptions.value = true
            }
        )
    }

    // This dialog is only reachable from the options dialog above, so it reuses the index set
    // there.
    if (showPhotoMoreOptions.value) {
        val photo = projectUIState.photos[selectedPhotoIndex.value!!]
        PhotoMoreOptionsDialog(
            photo,
            { showPhotoMoreOptions.value = false },
            { id ->
                showPhotoMoreOptions.value = false
                onSampleAdded(id)
            },
            { id ->
                showPhotoMoreOptions.value = false
                onSampleCleared(id)
            }
        )
    }

    if (showDeletePhotoDialog.value) {
        val photo = projectUIState.photos[selectedPhotoIndex.value!!]
        DeletePhotoDialog(
            photo,
            {
                showDeletePhotoDialog.value = false
                // Cancelling also clears the index. The next photo dialog therefore needs the body
                // to select a photo again.
                selectedPhotoIndex.value = null
            },
            { id ->
                showDeletePhotoDialog.value = false
                selectedPhotoIndex.value = null
                // Both the flag and the index are cleared before the callback runs, so no photo
                // dialog reads the index again after the deletion is reported.
                onPhotoDeleted(id)
            }
        )
    }

    if (showSampleOptions.value) {
        // This has the same precondition as the photo dialogs. selectedSampleIndex must be
        // non-null whenever any sample dialog flag is true.
        val sample = projectUIState.colorSamples[selectedSampleIndex.value!!]
        ColorSampleOptionsDialog(
            sample,
            { showSampleOptions.value = false },
            { id ->
                showSampleOptions.value = false
                // The route carries both ids. For example, project 7 and sample 12 give
                // "colorSample/7/12".
                navController.navigate("colorSample/${projectUIState.projectId}/$id")
            },
            { _ ->
                showSampleOptions.value = false
                // Opening the visualize dialog keeps selectedSampleIndex, because that dialog
                // looks up the same sample.
                showVisualizeDialog.value = true
            },
            { _ ->
                showSampleOptions.value = false
                showDeleteSampleDialog.value = true
            },
            { _ ->
                showSampleOptions.value = false
                showSampleMoreOptions.value = true
            }
        )
    }

    if (showSampleMoreOptions.value) {
        val sample = projectUIState.colorSamples[selectedSampleIndex.value!!]
        ColorSampleMoreOptionsDialog(
            sample,
            { showSampleMoreOptions.value = false },
            { id ->
                showSampleMoreOptions.value = false
                onPhotoCleared(id)
            },
            { id ->
                showSampleMoreOptions.value = false
                onSampleMoved(id)
            }
        )
    }

    if (showVisualizeDialog.value) {
        val sample = projectUIState.colorSamples[selectedSampleIndex.value!!]
        GenericDialog(
            title = stringResource(R.string.visualize_your_color_choice),
            body = { ColorSampleVisualizePreview(sample) },
            confirmActions = listOf<@Composable () -> Unit>(
                { VisualizeWithCameraButton(onBitmapPicked, sample, showVisualizeDialog) },
                { VisualizeWithGalleryButton(onBitmapPicked, sample, showVisualizeDialog) },
                {
                    TextButton(onClick = { showVisualizeDialog.value = false }) {
                        Text(stringResource(R.string.exit))
                    }
                }
            )
        )
    }

    if (showDeleteSampleDialog.value) {
        val sample = projectUIState.colorSamples[selectedSampleIndex.value!!]
        DeleteColorSampleDialog(
            sample,
            {
                showDeleteSampleDialog.value = false
                // Cancelling clears the index just as the photo delete dialog does.
                selectedSampleIndex.value = null
            },
            { id ->
                showDeleteSampleDialog.value = false
                selectedSampleIndex.value = null
                // The dialog state is reset before onSampleRemoved runs.
                onSampleRemoved(id)
            }
        )
    }

    // The sheet gets the flag holder so it can close itself. Its first lambda forwards a chosen
    // location, and the second reports null to clear it.
    if (showLocationSheet.value) {
        LocationBottomSheet(
            showLocationSheet,
            locationSheetState,
            projectUIState.location,
            { location -> onLocationSelected(location) },
            { onLocationSelected(null) }
        )
    }

    if (showNotesDialog.value) {
        // This remember sits inside the if, so the draft is created when the dialog opens and
        // discarded when it closes. Each time the dialog reopens, it is seeded again from the
        // current notes, or an empty string when notes are null.
        val notes = remember { mutableStateOf(projectUIState.notes ?: "") }
        GenericDialog(
            title = stringResource(R.string.notes),
            body = {
                TextField(
                    value = notes.value,
                    onValueChange = { notes.value = it },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            onNoteChanged(notes.value)
                            showNotesDialog.value = false
                        }
                    )
                )
            },
            confirmActions = listOf<@Composable () -> Unit>(
                {
                    // The button and the keyboard's Done action do the same thing: save the draft
                    // through onNoteChanged, then close. Typed text is not reported until one of
                    // them fires.
                    TextButton(onClick = {
                        onNoteChanged(notes.value)
                        showNotesDialog.value = false
                    }) {
                        Text(stringResource(R.string.done))
                    }
                }
            )
        )
    }

    // This is composed on every pass. ContactBottomSheet reads showContactSheet itself and
    // forwards the picked contact.
    ContactBottomSheet(showContactSheet, { contact -> onContactSelected(contact) })
}
