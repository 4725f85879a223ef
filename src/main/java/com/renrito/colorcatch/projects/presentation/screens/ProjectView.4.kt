/*
 * Builds a project's screen as one lazy vertical grid of intro, header, capture button, photos,
 * color samples, photo section, examples and footer, and then adds the pickers and dialogs those
 * rows open. All UI flags are remembered MutableState values owned by ProjectViewContent. Grid
 * items only set those flags, and the blocks after the grid read them to decide which picker or
 * modal to compose. Each handler at the end wraps one ProjectViewModel call in a lambda that
 * captures the project id, context or coroutine scope it needs.
 */
package com.renrito.colorcatch.projects.presentation.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel
import com.renrito.core.audio.presentation.viewmodels.RecordingState
import com.renrito.core.standardui.components.CameraButton
import com.renrito.nipponpaintcolourcreations.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.ColorComposables
import unnamed.ColorSampleUiState
import unnamed.DeviceUtils
import unnamed.GenericDialog
import unnamed.GenericDialogAction
import unnamed.GenericDialogActionType
import unnamed.GenericDialogIconAction
import unnamed.GenericDialogMenuAction
import unnamed.PhotoItem
import unnamed.PhotoUiState
import unnamed.ProjectUiState
import unnamed.ProjectViewSingletons

/**
 * Shared type for the no-argument callbacks that dialog buttons and dismiss requests take.
 */
internal typealias ClickEvent = () -> Unit

/******** ──────────── Screen entry ──────────── ********/
@Composable
fun ProjectViewContent(
    projectViewModel: ProjectViewModel,
    projectId: Long,
    recordingState: RecordingState,
) {
    // The context is captured here and handed to the share handlers, which pass it on to the view
    // model.
    val context = LocalContext.current
    val keyboard = LocalSoftwareKeyboardController.current
    val focus = LocalFocusManager.current
    // This scope belongs to the composition, so coroutines launched by the image-share handler are
    // cancelled when this screen leaves composition.
    val scope = rememberCoroutineScope()

    // collectAsStateWithLifecycle collects the project slice only while the lifecycle is at least
    // STARTED, and each emission recomposes the screen.
    val slice = projectViewModel.sliceProjectId(projectId).collectAsStateWithLifecycle()
    val state = slice.value
    // Nothing is drawn, not even the grid, until the slice emits a non-null project.
    if (state == null) return

    // These handlers are plain lambdas that are built again on every recomposition. Each one only
    // forwards its arguments to the view model, together with the projectId, context or scope it
    // captured.
    val onNameChanged: (String) -> Unit = nameChangedHandler(viewModel = projectViewModel, projectId = projectId)
    val onOpen: (Long) -> Unit = openSampleHandler(viewModel = projectViewModel)
    val onRemoveSample: (Long) -> Unit = removeSampleHandler(viewModel = projectViewModel)
    val onAddPhotoToColorSample: (Bitmap, Long) -> Unit = addPhotoHandler(viewModel = projectViewModel, projectId = projectId)
    val onRemovePhoto: (Long) -> Unit = removePhotoHandler(viewModel = projectViewModel)
    val onSharePhotoAsImage: (Long) -> Unit = sharePhotoAsImageHandler(viewModel = projectViewModel, context = context, scope = scope)
    val onSharePhotoAsPDF: (Long) -> Unit = sharePhotoAsPdfHandler(viewModel = projectViewModel, context = context)
    val onMakeColorSamplePhotoPrimary: (Long) -> Unit = makePrimaryHandler(viewModel = projectViewModel)

    // This starts empty and is not filled from state. ProjectHeader receives it alongside
    // onNameChanged, which renames the project through the view model.
    val nameState: MutableState<String> = remember {
        mutableStateOf(value = "")
    }
    val samplePhotoPickerState: MutableState<Boolean> = remember {
        mutableStateOf(value = false)
    }
    // Holds the photo last tapped in the grid. Both the actions modal and the sharing modal read
    // it, so they always show that same photo.
    val actionsPhotoState: MutableState<PhotoUiState?> = remember {
        mutableStateOf<PhotoUiState?>(value = null)
    }
    // photoGridItem sets this together with actionsPhotoState, and the actions modal's dismiss
    // clears only this flag.
    val showPhotoActions: MutableState<Boolean> = remember {
        mutableStateOf(value = false)
    }
    // Holds the sample whose add-photo button was tapped last. It is never reset, so the next tap
    // simply overwrites it.
    val colorSamplePickerState: MutableState<ColorSampleUiState?> = remember {
        mutableStateOf<ColorSampleUiState?>(value = null)
    }
    val showColorSamplePhotoPicker: MutableState<Boolean> = remember {
        mutableStateOf(value = false)
    }
    // ProjectPhotosSection receives this flag. The sharing dialog below appears only while it is
    // true and a photo is stored in actionsPhotoState.
    val showSharingDialog: MutableState<Boolean> = remember {
        mutableStateOf(value = false)
    }
    // gridState and sizeState are only passed through to ProjectPhotosSection, and typeState goes
    // to the examples row.
    val gridState: MutableState<Boolean> = remember {
        mutableStateOf(value = false)
    }
    val sizeState: MutableState<Boolean> = remember {
        mutableStateOf(value = false)
    }
    val typeState: MutableState<Boolean> = remember {
        mutableStateOf(value = false)
    }

    // Narrow screens (half width under 200) get 160dp cells, others 180dp
    val cellWidth = if ((DeviceUtils.screenWidthDp(context = context) / 2f) < 200f) 160.dp else 180.dp

    // Adaptive columns fit as many cells as the width allows. For example, a 360dp screen has a
    // half width of 180, which is under 200, so cells are 160dp. After 20dp of padding, (340 + 10)
    // / (160 + 10) gives 2 columns of 165dp each.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = cellWidth),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(horizontal = 10.dp),
    ) {
        // Every row except the photos spans the full line, so only photos sit several to a row.
        item(
            span = { GridItemSpan(maxLineSpan) },
            content = ProjectViewSingletons.instance.introItem,
        )
        item(span = { GridItemSpan(maxLineSpan) }) {
            headerGridItem(
                keyboard = keyboard,
                focus = focus,
                onNameChanged = onNameChanged,
                nameState = nameState,
            )
        }
        item(span = { GridItemSpan(maxLineSpan) }) {
            takePhotoGridItem(samplePhotoPickerState = samplePhotoPickerState)
        }

        // One item is added per photo without a key, so items are matched by position. The index
        // is also handed to PhotoItem.
        state.photos.forEachIndexed { index, photo ->
            item {
                photoGridItem(
                    photo = photo,
                    actionsPhotoState = actionsPhotoState,
                    index = index,
                    showPhotoActions = showPhotoActions,
                )
            }
        }

        // Each color sample fills a whole row. Its add-photo action stores the sample and raises
        // the color-sample picker flag.
        state.colorSamples.forEachIndexed { index, sample ->
            item(span = { GridItemSpan(maxLineSpan) }) {
                colorSampleGridItem(
                    sample = sample,
                    colorSamplePickerState = colorSamplePickerState,
                    index = index,
                    showColorSamplePhotoPicker = showColorSamplePhotoPicker,
                )
            }
        }

        item(span = { GridItemSpan(maxLineSpan) }) {
            photoSectionGridItem(
                state = state,
                showSharingDialog = showSharingDialog,
                gridState = gridState,
                sizeState = sizeState,
                onOpen = onOpen,
                recordingState = recordingState,
                onRemove = onRemoveSample,
            )
        }
        item(span = { GridItemSpan(maxLineSpan) }) {
            examplesGridItem(expandedState = typeState)
        }
        item(span = { GridItemSpan(maxLineSpan) }) {
            footerGridItem(state = state)
        }
    }

    // takePhotoGridItem sets this flag. The picker clears it once a bitmap arrives or a rationale
    // is shown, and onCreate adds the photo to the project with no color sample id.
    if (samplePhotoPickerState.value) {
        SamplePhotoPicker(
            samplePhotoPickerState = samplePhotoPickerState,
            onCreate = { bitmap -> projectViewModel.addPhotoToProject(projectId = projectId, bitmap = bitmap) },
        )
    }
    // The picker needs both a stored sample and the flag. It shows the sample's color strip above
    // the camera button.
    colorSamplePickerState.value?.let { sample ->
        if (showColorSamplePhotoPicker.value) {
            ColorSamplePainter(sample = sample)
            PhotoPickerSection(
                sample = sample,
                onAddPhotoToColorSample = onAddPhotoToColorSample,
                showPhotoPicker = showColorSamplePhotoPicker,
            )
        }
    }
    // Dismissing the modal clears only the flag, so the stored photo remains available to the
    // sharing dialog.
    if (showPhotoActions.value) {
        actionsPhotoState.value?.let { photo ->
            PhotoActionsModal(
                photo = photo,
                onDismissRequest = { showPhotoActions.value = false },
                onRemovePhoto = onRemovePhoto,
                onSharePhotoAsPDF = onSharePhotoAsPDF,
                onSharePhotoAsImage = onSharePhotoAsImage,
                onMakeColorSamplePhotoPrimary = onMakeColorSamplePhotoPrimary,
            )
        }
    }
    // The dialog always uses the photo kept in actionsPhotoState. If no photo has been tapped yet,
    // nothing is composed even while the flag is true.
    if (showSharingDialog.value) {
        actionsPhotoState.value?.let { photo ->
            PhotoSharingModal(
                photo = photo,
                onDismissRequest = { showSharingDialog.value = false },
                onSharePhotoAsImage = onSharePhotoAsImage,
                onSharePhotoAsPDF = onSharePhotoAsPDF,
            )
        }
    }
}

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
        supportingContent = { PhotoItem(photo = photo) },
        actions = listOf<@Composable () -> Unit>(
            { sharePdfButtonContent(onSharePhotoAsPDF = onSharePhotoAsPDF, photo = photo) },
            { shareImageItem(onSharePhotoAsImage = onSharePhotoAsImage, photo = photo) },
            {
                GenericDialogAction(
                    label = stringResource(R.string.cancel),
                    onClick = { onDismissRequest() },
                )
            },
        ),
    )
}

@Composable
fun PhotoActionsModal(
    photo: PhotoUiState,
    onDismissRequest: ClickEvent,
    onRemovePhoto: (Long) -> Unit,
    onSharePhotoAsPDF: (Long) -> Unit,
    onSharePhotoAsImage: (Long) -> Unit,
    onMakeColorSamplePhotoPrimary: (Long) -> Unit,
) {
    // The title is formatted with the photo's name. The palette and delete actions dismiss the
    // modal before they call their callback, while the share actions leave it open.
    GenericDialog(
        title = stringResource(R.string.color_palette_swatch, photo.name),
        supportingContent = { PhotoItem(photo = photo) },
        actions = listOf<@Composable () -> Unit>(
            {
                // The modal is dismissed first, and then the tapped photo's id is passed to make
                // it the color sample's primary photo.
                AddColorPaletteButton(onClick = {
                    onDismissRequest()
                    onMakeColorSamplePhotoPrimary(photo.id)
                })
            },
            {
                // The modal closes before removePhotoAndDismiss runs, so it is never left showing
                // the photo being removed.
                DeletePhotoItem(onClick = {
                    onDismissRequest()
                    onRemovePhoto(photo.id)
                })
            },
            { sharePdfButtonContent(onSharePhotoAsPDF = onSharePhotoAsPDF, photo = photo) },
            { shareImageItem(onSharePhotoAsImage = onSharePhotoAsImage, photo = photo) },
            {
                GenericDialogAction(
                    label = stringResource(R.string.cancel),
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
    // PRIMARY.
    GenericDialogMenuAction(
        label = stringResource(R.string.share_as_pdf),
        onClick = { onSharePhotoAsPDF(photo.id) },
        leadingIcon = ProjectViewSingletons.instance.pdfIcon,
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
        label = stringResource(R.string.share_as_jpeg),
        onClick = { onSharePhotoAsImage(photo.id) },
        type = GenericDialogActionType.PRIMARY,
        leadingIcon = ProjectViewSingletons.instance.jpegIcon,
    )
}

@Composable
private fun DeletePhotoItem(
    modifier: Modifier = Modifier,
    onClick: ClickEvent
) {
    // The DELETE type styles this action apart from the others, and the caller supplies the click
    // behaviour.
    GenericDialogAction(
        label = stringResource(R.string.delete_photo),
        onClick = onClick,
        type = GenericDialogActionType.DELETE,
        modifier = modifier,
    )
}

@Composable
private fun AddColorPaletteButton(onClick: ClickEvent) {
    // The same button is used in two places. In the actions modal it makes a photo primary, and as
    // the capture row in the grid it only opens the project photo picker.
    GenericDialogIconAction(
        label = stringResource(R.string.add_a_color_palette),
        icon = painterResource(R.drawable.ic_swatch),
        onClick = { onClick() },
    )
}

/******** ──────────── Photo pickers ──────────── ********/
@Composable
private fun ColorSamplePainter(
    sample: ColorSampleUiState
) {
    // Draws the chosen sample as a 55dp-high strip with 4dp rounded corners.
    ColorComposables.colorSampleView(
        sample = sample,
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
        icon = ProjectViewSingletons.instance.takePhotoIcon,
        onBitmapPicked = { bitmap: Bitmap ->
            showPhotoPicker.value = false
            onAddPhotoToColorSample(bitmap, sample.id)
        },
        onShowRationale = { showPhotoPicker.value = false },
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
        icon = ProjectViewSingletons.instance.takePhotoButton,
        onBitmapPicked = { bitmap: Bitmap ->
            samplePhotoPickerState.value = false
            onCreate(bitmap)
        },
        onShowRationale = { samplePhotoPickerState.value = false },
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
    ProjectHeader(
        nameState = nameState,
        onNameChanged = onNameChanged,
        keyboard = keyboard,
        focusManager = focus,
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
        onExpand = {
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
        onAddPhoto = {
            colorSamplePickerState.value = sample
            showColorSamplePhotoPicker.value = true
        },
    )
}

@Composable
private fun photoSectionGridItem(
    state: ProjectUiState,
    showSharingDialog: MutableState<Boolean>,
    gridState: MutableState<Boolean>,
    sizeState: MutableState<Boolean>,
    onOpen: (Long) -> Unit,
    recordingState: RecordingState,
    onRemove: (Long) -> Unit,
) {
    // Forwards the photo-section state, its flags and the open and remove handlers unchanged.
    ProjectPhotosSection(
        state = state,
        showSharingDialog = showSharingDialog,
        gridState = gridState,
        sizeState = sizeState,
        onOpen = onOpen,
        recordingState = recordingState,
        onRemove = onRemove,
    )
}

@Composable
private fun examplesGridItem(expandedState: MutableState<Boolean>) {
    // The examples row only receives the expanded flag, which is remembered as typeState in
    // ProjectViewContent.
    DefaultColorSamples(expandedState = expandedState)
}

@Composable
private fun footerGridItem(state: ProjectUiState) {
    // Draws the footer from the same project state as the rest of the grid.
    GridFooter(state = state)
}

/******** ──────────── Handlers ──────────── ********/
private fun nameChangedHandler(
    viewModel: ProjectViewModel,
    projectId: Long
): (String) -> Unit = { nextName ->
    viewModel.renameProject(name = nextName, id = projectId)
}

/**
 * Forwards the tapped sample id directly to the view model's openSample.
 */
private fun openSampleHandler(
    viewModel: ProjectViewModel
): (Long) -> Unit = { idSample ->
    viewModel.openSample(idSample)
}

/**
 * Deletes the color sample with the given id through the view model.
 */
private fun removeSampleHandler(viewModel: ProjectViewModel): (Long) -> Unit = { idSample ->
    viewModel.deleteColorSample(idSample)
}

/**
 * Runs on the click itself with the context captured during composition, without launching a
 * coroutine.
 */
private fun sharePhotoAsPdfHandler(
    viewModel: ProjectViewModel,
    context: Context
): (Long) -> Unit = { idPhoto ->
    viewModel.sharePhotoAsPDF(
        context = context,
        photoId = idPhoto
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
            context = context,
            photoId = idPhoto
        )
    }
}

/**
 * The dialog is already dismissed by the time this runs, because DeletePhotoItem calls
 * onDismissRequest first.
 */
private fun removePhotoHandler(viewModel: ProjectViewModel): (Long) -> Unit = { idPhoto ->
    viewModel.removePhotoAndDismiss(idPhoto)
}

/**
 * Receives the photo id from the actions modal after that modal has been dismissed.
 */
private fun makePrimaryHandler(viewModel: ProjectViewModel): (Long) -> Unit = { idPhoto ->
    viewModel.makeColorSamplePhotoPrimary(idPhoto)
}

/**
 * Unlike the project-level onCreate lambda, this passes the color sample id, so the bitmap is
 * added to the project under that sample.
 */
private fun addPhotoHandler(
    viewModel: ProjectViewModel,
    projectId: Long
): (Bitmap, Long) -> Unit = { bitmap, idColorSample ->
    viewModel.addPhotoToProject(
        projectId = projectId,
        bitmap = bitmap,
        colorSampleId = idColorSample
    )
}
