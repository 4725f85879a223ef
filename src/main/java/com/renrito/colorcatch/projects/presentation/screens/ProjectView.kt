/*
 * The project screen in Compose. ProjectView is the entry: it reads the project from
 * ProjectViewModel and the voice note from AudioViewModel, registers the sharing top bar, and hands
 * ProjectViewContent plain values and callbacks, each of which calls one view-model job with the
 * navigation controller, context or coroutine scope it needs. ProjectViewContent keeps every
 * modal's open or closed flag as local Compose state; ProjectViewBody lays out the grid (name,
 * date, information card, add button, photos, colour samples, delete card) and only sets those
 * flags, and the blocks after it show one dialog or sheet for the chosen item. Every dialog action
 * closes the dialog first and then hands the item's id to a callback, so the dialogs change no
 * data themselves. The photo helpers need the id returned by the view model before they can
 * navigate, so saving always comes before navigation.
 */
package com.renrito.colorcatch.projects.presentation.screens

import androidx.activity.compose.LocalActivity
import android.content.Context
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.renrito.colorcatch.applaunching.presentation.LocalContentPadding
import com.renrito.colorcatch.applaunching.presentation.SetGestureNavBarArea
import com.renrito.colorcatch.core.import_export.presentation.viewmodels.ImportViewModel
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel
import com.renrito.core.audio.presentation.viewmodels.AudioViewModel
import com.renrito.core.audio.presentation.viewmodels.RecordingState
import com.renrito.core.contact.data.models.Contact
import com.renrito.core.location.data.models.Location
import com.renrito.core.standardui.components.CameraButton
import com.renrito.core.standardui.components.GalleryButton
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppBarState
import unnamed.AudioEvent
import unnamed.ColorSampleUiState
import unnamed.ColorSampleView
import unnamed.ContactFromAddressBook
import unnamed.FullSizePhotoItem
import unnamed.GenericDialog
import unnamed.GenericDialogAction
import unnamed.GenericDialogMenuAction
import unnamed.LocationButton
import unnamed.LocationSnapshot
import unnamed.PassPhoto
import unnamed.PhotoItem
import unnamed.PhotoUiState
import unnamed.ProjectUiState
import unnamed.ProjectViewSingletons
import unnamed.DeviceUtils
import java.io.File

// The project screen: wires the view model state, effects and callbacks into the content
// and the top bar.
@Composable
fun ProjectView(
    appBarState: (AppBarState) -> Unit,
    projectViewModel: ProjectViewModel,
    audioViewModel: AudioViewModel = hiltViewModel(),
    navController: NavHostController
) {
    val state = projectViewModel.state.collectAsStateWithLifecycle().value

    val audio = audioViewModel.currentFileFlow.collectAsState()
    val recState by audioViewModel.recordingState.collectAsState()

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The cast throws if the hosting activity is missing or is not a ComponentActivity.
    val activity = LocalActivity.current as ComponentActivity
    // Scoping to the activity gives every screen in it the same ImportViewModel instance, so an
    // import finished on another screen raises the refresh flag seen here.
    val projectImportViewModel: ImportViewModel = hiltViewModel(activity)

    // Observe refresh event and refresh project when it happens
    val shouldRefresh = projectImportViewModel.refreshEventFlow.collectAsStateWithLifecycle().value

    SetGestureNavBarArea(false)

    // The effect restarts whenever the flag value changes and acts only when it is true.
    LaunchedEffect(shouldRefresh) {
        if (shouldRefresh) {
            // Reloads the project by its current id, which may be null if no project has been
            // loaded yet.
            projectViewModel.loadProject(projectViewModel.state.value?.id)
            projectImportViewModel.clearRefreshEvent()
        }
    }

    // The constant key runs this only once, when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        appBarState(AppBarState({ TopBarWithSharingProjectMenu(projectViewModel) }))
    }

    // A null file name leaves the player's current file unchanged; a non-null name is resolved
    // inside the app's private files directory.
    LaunchedEffect(state?.audioFilePath) {
        val file = state?.audioFilePath
        if (file != null) {
            audioViewModel.setCurrentFile(File(context.filesDir, file))
        }
    }

    // The early return comes after the effects, so they are registered even while project state is
    // still null.
    val projectState = state ?: return

    val audioState = recState

    // Each callback forwards to one view-model job; ids come from the dialogs, bitmaps from the
    // camera and gallery pickers.
    ProjectViewContent(
        projectUIState = projectState,
        navController = navController,
        onCameraClick = { bitmap -> navigateToVisualize(projectViewModel, navController, bitmap) },
        onBitmapPicked = { bitmap, sampleId -> navigateToVisualizeAt(projectViewModel, navController, bitmap, sampleId) },
        onAddColorPalette = {
            projectViewModel.createProjectColorSample()?.let { sample ->
                resetAndNavigateToSamplePicker(createFalseState(), projectState, navController, sample.id)
            }
        },
        onContactSelected = { projectViewModel.updateContact(it) },
        onLocationSelected = { location ->
            if (location == null) projectViewModel.clearLocation() else selectLocation(projectViewModel, location)
        },
        onNoteChanged = { projectViewModel.updateNotes(it) },
        recordingState = audioState,
        onAudioEvent = { event -> handleAudioEvent(audioViewModel, projectViewModel, audio, event) },
        onSampleSelected = { sample ->
            resetAndNavigateToSamplePicker(createFalseState(), projectState, navController, sample.id)
        },
        onDismiss = { leaveProjectScreen(navController, projectViewModel) },
        onPhotoDeleted = { deletePhotoById(projectViewModel, it) },
        onDuplicatePhoto = { openPhotoWithoutSurfaceEditing(projectViewModel, navController, it) },
        onSampleRemoved = removeSampleHandler(viewModel = projectViewModel),
        onNameChanged = nameChangedHandler(viewModel = projectViewModel),
        onSharePhotoAsImage = sharePhotoAsImageHandler(viewModel = projectViewModel, context = context, scope = scope),
        onSharePhotoAsPDF = sharePhotoAsPdfHandler(viewModel = projectViewModel, context = context, scope = scope),
        onShareColorSampleAsPDF = { projectViewModel.shareColorSampleAsPDF(it, context, scope) },
        onShareColorSampleAsImage = { projectViewModel.shareColorSampleAsImage(it, context, scope) },
    )
}

/**
 * Hides the soft keyboard when a controller is available, then clears focus so the focused text
 * field loses its cursor.
 */
fun hideKeyboardAndClearFocus(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    keyboardActionScope: KeyboardActionScope
) {
    keyboardController?.hide()
    focusManager.clearFocus()
}

/**
 * Always reports Location.empty() to the callback, never a real position.
 */
fun emitCurrentLocation(
    onLocationSelected: (Location) -> Unit
) {
    onLocationSelected(Location.empty())
}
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
    recordingState: RecordingState = RecordingState.Deleted.INSTANCE,
    onAudioEvent: (AudioEvent) -> Unit = {},
    onSampleSelected: (ColorSampleUiState) -> Unit = {},
    onDismiss: () -> Unit = {},
    onPhotoDeleted: (Long) -> Unit = {},
    onDuplicatePhoto: (Long) -> Unit = {},
    onSampleRemoved: (Long) -> Unit = {},
    onNameChanged: (String) -> Unit = {},
    onSharePhotoAsImage: (Long) -> Unit = {},
    onSharePhotoAsPDF: (Long) -> Unit = {},
    onShareColorSampleAsPDF: (Long) -> Unit = {},
    onShareColorSampleAsImage: (Long) -> Unit = {},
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
            onNameChanged,
            projectUIState,
            selectedPhotoIndex,
            selectedSampleIndex,
            showLocationSheet,
            showContactSheet,
            onContactSelected,
            recordingState,
            onAudioEvent,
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
            actions = listOf<@Composable () -> Unit>(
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
        PhotoActionsModal(
            photo,
            { showPhotoOptions.value = false },
            { id ->
                showPhotoOptions.value = false
                // Opens the photo for painting through its PassPhoto destination.
                navController.navigate(PassPhoto(id))
            },
            { id ->
                showPhotoOptions.value = false
                onDuplicatePhoto(id)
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
        PhotoSharingModal(
            photo,
            { showPhotoMoreOptions.value = false },
            { id ->
                showPhotoMoreOptions.value = false
                onSharePhotoAsImage(id)
            },
            { id ->
                showPhotoMoreOptions.value = false
                onSharePhotoAsPDF(id)
            }
        )
    }

    if (showDeletePhotoDialog.value) {
        val photo = projectUIState.photos[selectedPhotoIndex.value!!]
        DeletePhotoConfirmationModal(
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
        ColorSampleActionsModal(
            sample,
            { showSampleOptions.value = false },
            { _ ->
                showSampleOptions.value = false
                // The sample is opened in the colour designer through onSampleSelected.
                onSampleSelected(sample)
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
        ColorSampleSharingModal(
            sample,
            { showSampleMoreOptions.value = false },
            { id ->
                showSampleMoreOptions.value = false
                onShareColorSampleAsPDF(id)
            },
            { id ->
                showSampleMoreOptions.value = false
                onShareColorSampleAsImage(id)
            }
        )
    }

    if (showVisualizeDialog.value) {
        val sample = projectUIState.colorSamples[selectedSampleIndex.value!!]
        GenericDialog(
            title = stringResource(R.string.visualize_your_color_choice),
            content = { ColorSamplePainter(sample) },
            actions = listOf<@Composable () -> Unit>(
                { PhotoPickerSection(sample, onBitmapPicked, showVisualizeDialog) },
                { ProjectPhotoPicker({ bitmap, id -> onBitmapPicked(bitmap, id as Long) }, sample, showVisualizeDialog) },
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
        DeleteColorSampleConfirmationModal(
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
            content = {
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
            actions = listOf<@Composable () -> Unit>(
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

    // This is composed on every pass. ContactFromAddressBook reads showContactSheet itself and
    // forwards the picked contact.
    ContactFromAddressBook(showContactSheet, { contact -> onContactSelected(contact) })
}
/**
 * The grid of the project screen. Rows only set the flags and indices handed in by
 * ProjectViewContent; the dialogs themselves are composed there. Every row except the photos spans
 * the full line, so only photos sit several to a row.
 */
@Composable
fun ProjectViewBody(
    context: Context,
    keyboard: SoftwareKeyboardController?,
    focus: FocusManager,
    onNameChanged: (String) -> Unit,
    projectUIState: ProjectUiState,
    selectedPhotoIndex: MutableState<Int?>,
    selectedSampleIndex: MutableState<Int?>,
    showLocationSheet: MutableState<Boolean>,
    showContactSheet: MutableState<Boolean>,
    onContactSelected: (Contact) -> Unit,
    recordingState: RecordingState,
    onAudioEvent: (AudioEvent) -> Unit,
    onSampleSelected: (ColorSampleUiState) -> Unit,
    projectName: MutableState<String>,
    showAddSheet: MutableState<Boolean>,
    showPhotoOptions: MutableState<Boolean>,
    showSampleOptions: MutableState<Boolean>,
    showNotesDialog: MutableState<Boolean>,
    showDeleteDialog: MutableState<Boolean>,
) {
    // Narrow screens (half width under 200) get 160dp cells, others 180dp
    val cellWidth = if ((DeviceUtils.screenWidthDp(context = context) / 2f) < 200f) 160.dp else 180.dp

    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = cellWidth),
        // The app bar lies over the screen: the grid starts below it.
        contentPadding = PaddingValues(top = LocalContentPadding.current.calculateTopPadding()),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(horizontal = 10.dp),
    ) {
        item(span = ::fullLineSpan) {
            NameFieldItem(keyboard, focus, onNameChanged, projectName, this)
        }
        item(span = ::fullLineSpan) {
            ProjectDateItem(projectUIState, this)
        }
        item(span = ::fullLineSpan) {
            renderProjectSection(
                projectUIState,
                showLocationSheet,
                showContactSheet,
                showNotesDialog,
                { contact -> onContactSelected(contact ?: Contact.empty()) },
                recordingState,
                onAudioEvent,
                this,
            )
        }
        item(span = ::fullLineSpan) {
            takePhotoGridItem(samplePhotoPickerState = showAddSheet)
        }

        // One item per photo; tapping it selects the photo before raising the options flag, so
        // the options dialog finds it.
        projectUIState.photos.forEachIndexed { index, photo ->
            item {
                PhotoItem(
                    photo = photo,
                    click = {
                        selectedPhotoIndex.value = index
                        showPhotoOptions.value = true
                    },
                    index = index,
                )
            }
        }

        // Each color sample fills a whole row; tapping it selects it for the sample options.
        projectUIState.colorSamples.forEachIndexed { index, sample ->
            item(span = ::fullLineSpan) {
                ColorSampleItem(
                    sample = sample,
                    index = index,
                    onClick = {
                        selectedSampleIndex.value = index
                        showSampleOptions.value = true
                    },
                )
            }
        }

        item(span = ::fullLineSpan) {
            ProjectGridCard(showDeleteDialog, this)
        }
    }
}

/**
 * One colour sample of the project as a tappable strip of its colours.
 */
@Composable
fun ColorSampleItem(
    sample: ColorSampleUiState,
    index: Int,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(5.dp),
        modifier = Modifier
            .fillMaxWidth()
            .testTag("color_sample_card_$index"),
    ) {
        ColorSampleView(
            colorSample = sample,
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .clip(RoundedCornerShape(4.dp)),
        )
    }
}

/**
 * The add dialog of the project (new colour sample, take photo, choose photo, gallery). A photo
 * taken or chosen there goes to onCameraClick, which stores it in the project and opens it.
 */
@Composable
fun AddToProjectSheet(
    showAddSheet: MutableState<Boolean>,
    onAddColorPalette: () -> Unit,
    onCameraClick: (Bitmap) -> Unit,
    navController: NavHostController,
    projectId: Long,
) {
    val showCameraPicker = remember { mutableStateOf(false) }
    val showGalleryPicker = remember { mutableStateOf(false) }

    AddPhotoOrColorSampleModal(
        showAddSheet,
        {
            showAddSheet.value = false
            onAddColorPalette()
        },
        { takePhoto ->
            if (takePhoto) showCameraPicker.value = true else showGalleryPicker.value = true
        },
        navController,
        projectId,
    )

    // The picker dialogs hold the permission-gated buttons; a picked bitmap closes them.
    if (showCameraPicker.value) {
        GenericDialog(
            content = { SamplePhotoPicker(showCameraPicker, onCameraClick) },
            actions = listOf<@Composable () -> Unit>({ AddPhotoCancelButton(showCameraPicker) }),
        )
    }
    if (showGalleryPicker.value) {
        GenericDialog(
            content = { AddPhotoPicker(showGalleryPicker, onCameraClick) },
            actions = listOf<@Composable () -> Unit>({ AddPhotoCancelButton(showGalleryPicker) }),
        )
    }
}

/**
 * The project's location: its address, the device's current location, or clearing it. The sheet
 * closes itself through the caller's flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocationBottomSheet(
    showLocationSheet: MutableState<Boolean>,
    sheetState: SheetState,
    location: LocationSnapshot,
    onLocationSelected: (Location) -> Unit,
    onLocationCleared: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = { showLocationSheet.value = false },
        sheetState = sheetState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = if (location.isNotEmpty) location.toLocation().toDisplayText() else stringResource(R.string.add_location),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 16.dp),
            )
            LocationButton(
                type = PermissionDisplayType.BUTTON,
                onLocationReceived = { received ->
                    showLocationSheet.value = false
                    onLocationSelected(received)
                },
            )
            Spacer(modifier = Modifier.height(8.dp))
            TextButton(onClick = {
                showLocationSheet.value = false
                onLocationCleared()
            }) {
                Text(stringResource(R.string.clear_location))
            }
        }
    }
}

/** Street, postal code with city, and state, one per line, skipping empty parts. */
fun Location.toDisplayText(): String =
    listOf(street, street2, listOf(postalCode, city).filter { it.isNotBlank() }.joinToString(" "), state)
        .filter { it.isNotBlank() }
        .joinToString("\n")

/**
 * Share choices for one colour sample. Both share actions hand the sample's id on and leave the
 * dialog open, like the photo sharing modal; cancel dismisses it.
 */
@Composable
fun ColorSampleSharingModal(
    colorSample: ColorSampleUiState,
    onDismissRequest: () -> Unit,
    onShareColorSampleAsPDF: (Long) -> Unit,
    onShareColorSampleAsImage: (Long) -> Unit,
) {
    GenericDialog(
        title = stringResource(R.string.color_palette_actions),
        content = { ColorSamplePainter(colorSample) },
        actions = listOf<@Composable () -> Unit>(
            { SharePdfOption({ onShareColorSampleAsPDF(colorSample.id) }, colorSample) },
            { ShareImageOption({ onShareColorSampleAsImage(colorSample.id) }, colorSample) },
            { CancelActionButton(onDismissRequest) },
        ),
    )
}

@Composable fun ColorSampleActionsModal(
  colorSample: ColorSampleUiState,
  onDismissRequest: () -> Unit,
  onColorSampleOpen: (Long) -> Unit,
  onVisualizePhotoWithColorSample: (Long) -> Unit,
  onDeleteColorSample: (Long) -> Unit,
  onShareColorSample: (Long) -> Unit,
) {
  GenericDialog(title = stringResource(R.string.color_palette_actions), content = {
        Column(modifier = Modifier.fillMaxWidth()) {
            ColorSampleView(colorSample, Modifier.height(55.dp).padding(bottom = 16.dp).clip(RoundedCornerShape(4.dp)))
            Row(modifier = Modifier.padding(bottom = 16.dp).fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                // Each action calls onDismissRequest before its callback, so the dialog closes
                // even if the callback navigates away or deletes the sample; callbacks get only
                // colorSample.id.
                Button(onClick = {
                    onDismissRequest()
                    onColorSampleOpen(colorSample.id)
                }, modifier = Modifier.testTag("ColorSampleActionsModal_open"), shape = RoundedCornerShape(4.dp)) {
                    Text(text = stringResource(R.string.open))
                }
                Button(onClick = {
                    onDismissRequest()
                    onVisualizePhotoWithColorSample(colorSample.id)
                }, shape = RoundedCornerShape(4.dp)) {
                    Text(text = stringResource(R.string.visualize))
                }
            }
            Row(modifier = Modifier.padding(top = 8.dp, bottom = 16.dp).fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                // Both icons take weight 1f, so they split the row's width equally; with a null
                // contentDescription, screen readers get no label for them.
                Icon(painter = painterResource(R.drawable.ic_outline_share_24), contentDescription = null, modifier = Modifier.weight(1f).height(20.dp).clickable {
                    onDismissRequest()
                    onShareColorSample(colorSample.id)
                }, tint = MaterialTheme.colorScheme.primary)
                // Delete action, drawn in the error color
                Icon(painter = painterResource(R.drawable.ic_round_delete), contentDescription = stringResource(R.string.delete), modifier = Modifier.weight(1f).height(20.dp).clickable {
                    onDismissRequest()
                    onDeleteColorSample(colorSample.id)
                }, tint = MaterialTheme.colorScheme.error)
            }
        }
    }, actions = listOf(@Composable {
        // Cancel only dismisses and runs none of the sample callbacks.
        Button(onClick = onDismissRequest, contentPadding = PaddingValues(4.dp)) {
            Text(text = stringResource(R.string.cancel))
        }
    }))
}

fun doNothing() = Unit

fun navigateToVisualize(
  model: ProjectViewModel,
  controller: NavHostController,
  bitmap: Bitmap,
) {
  // The id from addPhoto is the only thing passed to the destination, so the photo has to be
  // stored before navigate runs.
  val id = model.addPhoto(bitmap, controller.context)
  controller.navigate(PassPhoto(id))}

// Span that makes a grid item take the whole line
fun fullLineSpan(scope: LazyGridItemSpanScope): GridItemSpan {
  // maxLineSpan is the number of cells in the current line, so in a 3-column grid this returns a
  // span of 3.
  return GridItemSpan(scope.maxLineSpan)}

@Composable fun ProjectNameField(
  onNameChanged: (String) -> Unit,
  name: MutableState<String>,
  stateText: MutableState<String>,
) {
  // Every keystroke writes to name; the Done key goes to projectNameImeAction. With singleLine
  // false the text can wrap across lines, while the keyboard shows a Done action.
  TextField(value = name.value, onValueChange = { name.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text(text = stringResource(R.string.notes)) }, keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = { projectNameImeAction(onNameChanged, stateText, name, this) }), singleLine = false)
}

fun navigateToVisualizeAt(
  model: ProjectViewModel,
  controller: NavHostController,
  bitmap: Bitmap,
  id: Long,
) {
  // Unlike navigateToVisualize, this stores the photo against the existing sample id and navigates
  // with the photo id that savePhotoToSample returns.
  val photoId = model.savePhotoToSample(bitmap, id, controller.context)
  controller.navigate(PassPhoto(photoId))}

private fun projectNameImeAction(
  onNameChanged: (String) -> Unit,
  stateText: MutableState<String>,
  name: MutableState<String>,
  kc: KeyboardActionScope,
) {
  // The default Done behavior runs before the callback, which then gets stateText's value, not
  // name's.
  kc.defaultKeyboardAction(ImeAction.Done)
  onNameChanged(stateText.value)}

fun onNameChanged(
  onValueChange: (String) -> Unit,
  state: MutableState<String>,
  text: String,
) {
  // The state is written before the callback, so a listener that reads state sees the new text.
  state.value = text
  onValueChange.invoke(text)}
/**
 * Every action follows the same order: onDismissRequest first, then the action callback with
 * photo.id. The caller can therefore close the dialog before it opens, copies, shares or deletes
 * the photo. The callbacks receive only the Long id, never the PhotoUiState itself.
 */
@Composable
fun PhotoActionsModal(
    photo: PhotoUiState,
    onDismissRequest: () -> Unit,
    onPhotoOpen: (Long) -> Unit,
    onDuplicatePhoto: (Long) -> Unit,
    onDeletePhoto: (Long) -> Unit,
    onSharePhoto: (Long) -> Unit,
) {
    GenericDialog(
        title = stringResource(R.string.photo_actions),
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FullSizePhotoItem(photo = photo)
                Row(
                    modifier = Modifier
                        .padding(
                            top = 8.dp,
                            bottom = 16.dp
                        )
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceAround
                ) {
                    // The test tag lets UI tests find the Open button. No other action in this
                    // dialog carries a tag.
                    Button(
                        onClick = {
                            onDismissRequest()
                            onPhotoOpen(photo.id)
                        },
                        shape = RoundedCornerShape(4.dp),
                        modifier = Modifier.testTag("PhotoActionsModal_open")
                    ) {
                        Text(
                            text = "Open"
                        )
                    }
                    Button(
                        onClick = {
                            onDismissRequest()
                            onDuplicatePhoto(photo.id)
                        },
                        shape = RoundedCornerShape(4.dp)
                    ) {
                        Text(text = "Duplicate")
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 8.dp,
                            bottom = 16.dp
                        ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceAround
                ) {
                    // With weight(1f) on both icons, the share and delete icons split the row's
                    // width equally. Each whole half of the row then takes taps through clickable,
                    // not just the 20dp-high glyph.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_outline_share_24),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(1f)
                            .height(20.dp)
                            .clickable {
                                // The order matches the buttons above: dismiss first, then pass
                                // the id to the share callback.
                                onDismissRequest()
                                onSharePhoto(photo.id)
                            },
                        tint = MaterialTheme.colorScheme.primary
                    )
                    // Delete is tinted with the theme's error colour, which sets it apart from the
                    // primary-tinted share icon. Tapping it calls onDeletePhoto directly after
                    // dismissing.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_round_delete),
                        contentDescription = stringResource(R.string.delete),
                        modifier = Modifier
                            .weight(1f)
                            .height(20.dp)
                            .clickable {
                                onDismissRequest()
                                onDeletePhoto(photo.id)
                            },
                        tint = MaterialTheme.colorScheme.error
                    )
                }
            }
        },
        actions = listOf<@Composable () -> Unit>(
            {
                // Cancel does nothing except call onDismissRequest.
                CancelActionButton(onDismissRequest)
            },
        ),
    )
}

/**
 * The caller owns showAddPhotoOrColorSampleModal. When it is false, this function composes
 * nothing. Setting it to false from any button removes the dialog on the next recomposition.
 */
@Composable
fun AddPhotoOrColorSampleModal(
    showAddPhotoOrColorSampleModal: MutableState<Boolean>,
    onNewColorSample: () -> Unit,
    onNewPhoto: (Boolean) -> Unit,
    navController: NavController,
    projectId: Long
) {
    if (showAddPhotoOrColorSampleModal.value) {
        val addItems = listOf<@Composable () -> Unit>(
            {
                // onNewColorSample is passed straight through and does not clear the flag. This
                // dialog therefore stays shown unless that callback sets the flag to false itself.
                Button(
                    onClick = onNewColorSample,
                    shape = RoundedCornerShape(4.dp)
                ) {
                    Text(text = "New colour sample")
                }
            },
            {
                HorizontalDivider()
            },
            {
                // The flag is cleared before the photo callback runs. The Boolean argument tells
                // the two photo buttons apart: true comes from "Take photo" and false from "Choose
                // photo".
                Button(
                    onClick = {
                        showAddPhotoOrColorSampleModal.value = false
                        onNewPhoto(true)
                    },
                    shape = RoundedCornerShape(4.dp)
                ) {
                    Text(text = "Take photo")
                }
            },
            {
                Button(
                    onClick = {
                        showAddPhotoOrColorSampleModal.value = false
                        onNewPhoto(false)
                    },
                    shape = RoundedCornerShape(4.dp)
                ) {
                    Text(text = "Choose photo")
                }
            },
            {
                // Opens the idea gallery of pre-painted photos for this project. This button does
                // not touch the flag.
                Button(
                    onClick = {
                        navigateToPhotoSelection(navController, projectId)
                    },
                    shape = RoundedCornerShape(4.dp)
                ) {
                    Text(
                        text = "Import from gallery"
                    )
                }
            },
            {
                // Setting the flag to false makes the if above skip the whole dialog on
                // recomposition.
                CancelActionButton {
                    showAddPhotoOrColorSampleModal.value = false
                }
            }
        )
        // onDismiss is an empty lambda, so dismissal through that path leaves the flag unchanged.
        // Only the buttons that set the flag to false close this dialog.
        GenericDialog(
            actions = addItems,
            onDismiss = {}
        )
    }
}
/**
 * Shared type for the no-argument callbacks that dialog buttons and dismiss requests take.
 */
internal typealias ClickEvent = () -> Unit

/******** ──────────── Modals ──────────── ********/
@Composable
fun PhotoSharingModal(
    photo: PhotoUiState,
    onDismissRequest: ClickEvent,
    onSharePhotoAsImage: (Long) -> Unit,
    onSharePhotoAsPDF: (Long) -> Unit,
) {
    // Offers PDF sharing, JPEG sharing and cancel. The two share actions do not call
    // onDismissRequest, so the dialog stays open after sharing until cancel dismisses it.
    GenericDialog(
        title = stringResource(R.string.photo_actions),
        content = { PhotoItem(photo = photo) },
        actions = listOf<@Composable () -> Unit>(
            { sharePdfButtonContent(onSharePhotoAsPDF = onSharePhotoAsPDF, photo = photo) },
            { shareImageItem(onSharePhotoAsImage = onSharePhotoAsImage, photo = photo) },
            {
                GenericDialogAction(
                    text = stringResource(R.string.cancel),
                    onClick = { onDismissRequest() },
                )
            },
        ),
    )
}

@Composable
private fun sharePdfButtonContent(
    onSharePhotoAsPDF: (Long) -> Unit,
    photo: PhotoUiState
) {
    // This menu action uses the default action type, unlike the JPEG action, which is marked
    // MAIN.
    GenericDialogMenuAction(
        text = stringResource(R.string.share_as_pdf),
        painter = painterResource(R.drawable.baseline_share_24),
        onClick = { onSharePhotoAsPDF(photo.id) },
    )
}

@Composable
private fun shareImageItem(
    onSharePhotoAsImage: (Long) -> Unit,
    photo: PhotoUiState
) {
    // Passes the id of the photo shown in the dialog to the image-share handler, which runs it in
    // a coroutine.
    GenericDialogMenuAction(
        text = stringResource(R.string.share_as_jpeg),
        painter = painterResource(R.drawable.ic_outline_share_24),
        onClick = { onSharePhotoAsImage(photo.id) },
        type = GenericDialogActionType.MAIN,
    )
}

@Composable
private fun DeletePhotoItem(
    modifier: Modifier = Modifier,
    onClick: ClickEvent
) {
    // The NEGATIVE type styles this action apart from the others, and the caller supplies the click
    // behaviour.
    GenericDialogAction(
        text = stringResource(R.string.delete_photo),
        onClick = onClick,
        type = GenericDialogActionType.NEGATIVE,
    )
}

@Composable
private fun AddColorPaletteButton(onClick: ClickEvent) {
    // The same button is used in two places. In the actions modal it makes a photo primary, and as
    // the capture row in the grid it only opens the project photo picker.
    GenericDialogAction(
        text = stringResource(R.string.add_a_color_palette),
        painter = painterResource(R.drawable.ic_swatch),
        onClick = { onClick() },
    )
}

/******** ──────────── Photo pickers ──────────── ********/
@Composable
private fun ColorSamplePainter(
    sample: ColorSampleUiState
) {
    // Draws the chosen sample as a 55dp-high strip with 4dp rounded corners.
    ColorSampleView(
        colorSample = sample,
        modifier = Modifier
            .height(55.dp)
            .clip(RoundedCornerShape(4.dp)),
    )
}

@Composable
private fun PhotoPickerSection(
    sample: ColorSampleUiState,
    onAddPhotoToColorSample: (Bitmap, Long) -> Unit,
    showPhotoPicker: MutableState<Boolean>
) {
    // Both outcomes clear the picker flag, so the picker leaves composition on the next
    // recomposition. Only a picked bitmap is forwarded, together with the sample's id.
    CameraButton(
        permissionDisplayType = PermissionDisplayType.CUSTOM,
        icon = ProjectViewSingletons.takePhotoIcon,
        onBitmapPicked = { bitmap: Bitmap ->
            showPhotoPicker.value = false
            onAddPhotoToColorSample(bitmap, sample.id)
        },
        onPickCancelled = { showPhotoPicker.value = false },
    )
}

@Composable
private fun SamplePhotoPicker(
    samplePhotoPickerState: MutableState<Boolean>,
    onCreate: (Bitmap) -> Unit
) {
    // This works like PhotoPickerSection, but onCreate receives only the bitmap, so the photo is
    // added to the project with no color sample attached.
    CameraButton(
        permissionDisplayType = PermissionDisplayType.CUSTOM,
        icon = ProjectViewSingletons.takePhotoButton,
        onBitmapPicked = { bitmap: Bitmap ->
            samplePhotoPickerState.value = false
            onCreate(bitmap)
        },
        onPickCancelled = { samplePhotoPickerState.value = false },
    )
}

/******** ──────────── Grid items ──────────── ********/
@Composable
private fun headerGridItem(
    keyboard: SoftwareKeyboardController?,
    focus: FocusManager,
    onNameChanged: (String) -> Unit,
    nameState: MutableState<String>
) {
    // Passes the keyboard controller and focus manager into the header together with the name
    // state and rename callback.
    ProjectNameField(
        onNameChanged = onNameChanged,
        name = nameState,
        stateText = nameState,
    )
}

@Composable
private fun takePhotoGridItem(samplePhotoPickerState: MutableState<Boolean>) {
    // Tapping only raises the flag, and SamplePhotoPicker is composed on the next recomposition.
    AddColorPaletteButton(onClick = { samplePhotoPickerState.value = true })
}

@Composable
private fun photoGridItem(
    photo: PhotoUiState,
    actionsPhotoState: MutableState<PhotoUiState?>,
    index: Int,
    showPhotoActions: MutableState<Boolean>
) {
    // The expand action stores this photo before raising the flag, so the modal never composes
    // with an older photo.
    PhotoItem(
        photo = photo,
        click = {
            actionsPhotoState.value = photo
            showPhotoActions.value = true
        },
        index = index,
    )
}

@Composable
private fun colorSampleGridItem(
    sample: ColorSampleUiState,
    colorSamplePickerState: MutableState<ColorSampleUiState?>,
    index: Int,
    showColorSamplePhotoPicker: MutableState<Boolean>
) {
    // The sample is stored before the flag is raised, because the picker block requires both.
    ColorSampleItem(
        sample = sample,
        index = index,
        onClick = {
            colorSamplePickerState.value = sample
            showColorSamplePhotoPicker.value = true
        },
    )
}
/******** ──────────── Handlers ──────────── ********/
private fun nameChangedHandler(
    viewModel: ProjectViewModel
): (String) -> Unit = { nextName ->
    viewModel.renameProject(projectName = nextName)
}

/**
 * Deletes the color sample with the given id through the view model.
 */
private fun removeSampleHandler(viewModel: ProjectViewModel): (Long) -> Unit = { idSample ->
    viewModel.deleteColorSample(idSample)
}

/**
 * Runs on the click itself with the context captured during composition; the view model launches
 * the share in the given scope.
 */
private fun sharePhotoAsPdfHandler(
    viewModel: ProjectViewModel,
    context: Context,
    scope: CoroutineScope
): (Long) -> Unit = { idPhoto ->
    viewModel.sharePhotoAsPDF(
        photoID = idPhoto,
        context = context,
        scope = scope
    )
}

/**
 * The share runs inside scope.launch, so the click returns at once, and the work is cancelled if
 * the screen leaves composition.
 */
private fun sharePhotoAsImageHandler(
    viewModel: ProjectViewModel,
    context: Context,
    scope: CoroutineScope
): (Long) -> Unit = { idPhoto ->
    scope.launch {
        viewModel.sharePhotoAsImage(
            photoID = idPhoto,
            context = context,
            scope = scope
        )
    }
}

/**
 * The dialog is already dismissed by the time this runs, because DeletePhotoItem calls
 * onDismissRequest first.
 */
private fun removePhotoHandler(viewModel: ProjectViewModel): (Long) -> Unit = { idPhoto ->
    viewModel.deletePhoto(idPhoto)
}

/**
 * Unlike the project-level onCreate lambda, this passes the color sample id, so the bitmap is
 * added to the project under that sample.
 */
private fun addPhotoHandler(
    viewModel: ProjectViewModel,
    context: Context
): (Bitmap, Long) -> Unit = { bitmap, idColorSample ->
    viewModel.savePhotoToSample(
        bitmap = bitmap,
        colorSampleId = idColorSample,
        context = context
    )
}
/**
 * The photo handler and the trailing dismiss lambda both clear the same flag, so the picker closes
 * whether or not a photo is chosen. A chosen bitmap is forwarded together with the sample's
 * id.
 */
@Composable
fun ProjectPhotoPicker(onPhotoAdded: (Bitmap, Any?) -> Unit, sample: ColorSampleUiState, state: MutableState<Boolean>) {
    GalleryButton(
        permissionDisplayType = PermissionDisplayType.CUSTOM,
        icon = ProjectViewSingletons.choosePhotoMenuItem,
        onBitmapPicked = { bitmap -> handlePhotoPicked(state, onPhotoAdded, sample, bitmap) }) { dismissProjectPhotoPicker(state) }
}

/**
 * Works like ProjectPhotoPicker but forwards only the bitmap, with no colour sample attached.
 */
@Composable
fun AddPhotoPicker(state: MutableState<Boolean>, onBitmapPicked: (Bitmap) -> Unit) {
    GalleryButton(
        permissionDisplayType = PermissionDisplayType.CUSTOM,
        icon = ProjectViewSingletons.choosePhotoButton,
        onBitmapPicked = { bitmap -> handleBitmapPicked(state, onBitmapPicked, bitmap) }) { dismissAddPhotoPicker(state) }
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
    onPhotoAdded(bitmap, sample.id)
}

fun handleBitmapPicked(state: MutableState<Boolean>, onBitmapPicked: (Bitmap) -> Unit, bitmap: Bitmap) {
    state.value = false
    onBitmapPicked(bitmap)
}

/**
 * Forwards photo.id as it is, and nothing here converts it.
 */
fun sharePdfAction(onShare: (Any?) -> Unit, photo: PhotoUiState) {
    onShare(photo.id)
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
        painter = painterResource(id = R.drawable.ic_photo_gallery_outlined),
        onClick = { navigateToPhotoSelection(controller, id) }
    )
}

fun shareImageAction(onShare: (Any?) -> Unit, photo: PhotoUiState) {
    onShare(photo.id)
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
