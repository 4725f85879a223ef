/*
 * Compose pieces for a project screen: a share button with a dropdown menu in the top bar (share
 * the project as PDF or export it), dialog actions for sharing, cancelling and deleting, the
 * project information card (contact, location, voice note, notes), the date and name grid items,
 * the delete confirmations for a photo and a colour sample, and small helpers that turn clicks
 * into view model, navigation and callback calls. Menu visibility lives in one remembered
 * MutableState<Boolean> that the show, dismiss and menu item handlers all write. Handlers clear UI
 * state before they invoke a callback or navigate, so the dialog or menu is already closed when
 * the action runs.
 */
package com.renrito.colorcatch.projects.presentation.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import com.renrito.colorcatch.projects.data.models.Project
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel
import com.renrito.core.audio.presentation.components.AudioControls
import com.renrito.core.audio.presentation.viewmodels.AudioViewModel
import com.renrito.core.audio.presentation.viewmodels.RecordingState
import com.renrito.core.contact.data.models.Contact
import com.renrito.core.location.data.models.Location
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import unnamed.AudioEvent
import unnamed.ClickAction
import unnamed.ColorSampleUiState
import unnamed.ColorSampleView
import unnamed.ContactDetails
import unnamed.GenericDialog
import unnamed.GenericDialogAction
import unnamed.IconButtonDefaults2
import unnamed.LocationSnapshot
import unnamed.OneArgAction
import unnamed.PassColorSample
import unnamed.PassPhoto
import unnamed.PhotoItem
import unnamed.PhotoUiState
import unnamed.ProjectNavigator
import unnamed.ProjectUiState
import unnamed.ProjectRepository
import unnamed.ProjectViewSingletons
import unnamed.ValueAction

/**
 * The information card of the project as a full-width grid item. Contact, location and
 * description are read fresh from the ui state on every run, so a new ProjectUiState reaches the
 * card without extra caching. state opens the location sheet, state1 the contact sheet and state2
 * the notes dialog.
 */
@Composable
fun renderProjectSection(
    on: ProjectUiState,
    state: MutableState<Boolean>,
    state1: MutableState<Boolean>,
    state2: MutableState<Boolean>,
    action: (Contact?) -> Unit,
    audioState: RecordingState,
    action1: (AudioEvent) -> Unit,
    item: LazyGridItemScope,
) {
    val nonNull = on.contactDetails
    val nonNull1 = on.locationDetails
    val nonNull2 = on.description
    // A click on the contact's clear action hands Contact.empty() to action through
    // selectDefaultContact, which removes the project's contact.
    ProjectInformationCard(
        state,
        state1,
        state2,
        nonNull,
        nonNull1,
        { selectDefaultContact(action) },
        audioState,
        action1,
        nonNull2,
    )
}

/**
 * Rows for the project's contact, location, voice note and notes. Tapping the contact, location or
 * notes row raises the flag of its sheet or dialog; the voice note row holds the recorder buttons.
 */
@Composable
fun ProjectInformationCard(
    showLocationSheet: MutableState<Boolean>,
    showContactSheet: MutableState<Boolean>,
    showNotesDialog: MutableState<Boolean>,
    contact: ContactDetails,
    location: LocationSnapshot,
    onClearContact: () -> Unit,
    recordingState: RecordingState,
    onAudioEvent: (AudioEvent) -> Unit,
    description: String?,
) {
    Card(
        shape = RoundedCornerShape(12.dp),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            InformationRow(
                title = stringResource(R.string.project_contact),
                value = if (contact.isNotEmpty) contact.name else stringResource(R.string.add_contact),
                onClick = { showContactSheet.value = true },
            ) {
                if (contact.isNotEmpty) {
                    TextButton(onClick = onClearContact) {
                        Text(stringResource(R.string.clear_contact))
                    }
                }
            }
            HorizontalDivider()
            InformationRow(
                title = stringResource(R.string.project_location),
                value = if (location.isNotEmpty) location.toLocation().toDisplayText() else stringResource(R.string.add_location),
                onClick = { showLocationSheet.value = true },
            )
            HorizontalDivider()
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(text = stringResource(R.string.project_voice_note), style = MaterialTheme.typography.titleSmall)
                AudioControls(audioState = recordingState, onAudioEvent = onAudioEvent)
            }
            HorizontalDivider()
            InformationRow(
                title = stringResource(R.string.notes),
                value = description ?: "",
                onClick = { showNotesDialog.value = true },
            )
        }
    }
}

@Composable
private fun InformationRow(
    title: String,
    value: String,
    onClick: () -> Unit,
    trailing: @Composable () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = MaterialTheme.typography.titleSmall)
            Text(text = value, style = MaterialTheme.typography.bodyMedium)
        }
        trailing()
    }
}

@Composable
fun SharePdfOption(
    vn: (Project?) -> Unit,
    ho: ColorSampleUiState,
) {
    // The label comes from stringResource, so it follows the current configuration's locale.
    // A click always shares the current ho.project.
    GenericDialogAction(
        stringResource(R.string.share_as_pdf),
        {
            sharePdf(vn, ho)
        },
    )
}

/**
 * Forwards the chosen location to model.updateLocation.
 */
fun selectLocation(
    model: ProjectViewModel,
    location: Location,
) = model.updateLocation(location)

fun selectDefaultContact(vn: (Contact?) -> Unit) = vn(Contact.empty())

/**
 * The round share icon of the top bar and its menu. Sharing stays disabled while the project has
 * neither colour samples nor photos.
 */
@Composable
fun TopBarWithSharingProjectMenu(
    model: ProjectViewModel,
) {
    // The menu flag is created once, starting false, and kept across recompositions. The show and
    // dismiss handlers and both menu items write this same object.
    val state = remember { mutableStateOf(false) }
    // The Context read from LocalContext is what the menu items pass on to sharing and export.
    val context = LocalContext.current
    // model.state is collected in a lifecycle-aware way; a null value is handled by the ?. chains
    // below.
    val pojo = model.state.collectAsStateWithLifecycle().value
    // Example: a null state gives isEmpty true, and so do empty colorSamples with empty photos.
    val nonNull = pojo?.colorSamples
    val isEmpty =
        nonNull.isNullOrEmpty() && (pojo?.photos?.isEmpty() ?: true)
    // One coroutine scope is kept for this composition, so both menu items share it instead of
    // getting a new scope per click.
    val ud = rememberCoroutineScope()
    // Tapping the round 48 dp share icon sets the menu flag to true. The DropdownMenu below reads
    // the flag back through isMenuExpanded.
    IconButton(
        onClick = { showMenu(state) },
        modifier = Modifier
            .size(48.dp)
            .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
        enabled = !isEmpty,
        colors = IconButtonDefaults2.tintedIconButtonColors(),
        content = ProjectViewSingletons.shareIcon,
    )
    DropdownMenu(
        expanded = isMenuExpanded(state),
        onDismissRequest = { dismissMenu(state) },
    ) {
        ProjectMenuItems(model, context, ud, state, this)
    }
}

/**
 * sharePdf and shareImage both hand ho.project to vn. Which kind of share happens depends only on
 * the vn the caller supplied.
 */
fun sharePdf(
    vn: (Project?) -> Unit,
    ho: ColorSampleUiState,
) = vn(ProjectRepository().findById(ho.projectId))

/**
 * Forwards the new name to model.renameProject.
 */
fun renameProject(
    model: ProjectViewModel,
    it: String,
) = model.renameProject(it)

/**
 * Makes the grid item span every column. In a three-column grid maxLineSpan is 3, so
 * GridItemSpan(3) gives the item a full row to itself.
 */
fun fullLineSpan2(item: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(item.maxLineSpan)

/**
 * Read during composition to decide whether the dropdown is shown.
 */
fun isMenuExpanded(state: MutableState<Boolean>) = state.value

fun onLocationSelectedLambda(
    vn: (Location) -> Unit,
    location: Location,
) = onLocationSelected(vn, location)

@Composable
fun ShareImageOption(
    vn: (Project?) -> Unit,
    ho: ColorSampleUiState,
) {
    // Same structure as SharePdfOption; only the label and the share helper differ.
    GenericDialogAction(
        stringResource(R.string.share_as_image),
        {
            shareImage(vn, ho)
        },
    )
}

/**
 * Applies the event to the recorder first and then tells the project model, so the project model
 * is called after the recorder action has been requested.
 */
fun handleAudioEvent(
    model: AudioViewModel,
    model1: ProjectViewModel,
    state: State<File?>,
    audioEvent: AudioEvent,
) {
    // Each AudioEvent subtype maps to exactly one AudioViewModel call.
    when (audioEvent) {
        is AudioEvent.Delete -> model.deleteRecording()
        is AudioEvent.Stop -> model.stopRecording()
        is AudioEvent.Start -> model.startRecording()
        is AudioEvent.Pause -> model.pauseRecording()
        is AudioEvent.Discard -> model.discardCurrentFile()
    };
    // model1 always receives the event, together with the name of the file getPhotoFile returns
    // for state, or null when it returns none.
    model1.onAudioEvent(audioEvent, getPhotoFile(state)?.name)
}

/** The recorder's current file. */
fun getPhotoFile(state: State<File?>): File? = state.value

@Composable
fun CancelButton(
    state: MutableState<Boolean>,
) {
    GenericDialogAction(
        stringResource(R.string.cancel),
        {
            hideMenu(state)
        },
        GenericDialogActionType.MAIN,
    )
}

/**
 * Shared setter used by showMenu, dismissMenu and shareProjectFromMenu.
 */
fun setMenuExpanded(
    state: MutableState<Boolean>,
    z: Boolean,
) {
    state.value = z
}

fun shareImage(
    vn: (Project?) -> Unit,
    ho: ColorSampleUiState,
) = vn(ProjectRepository().findById(ho.projectId))

/**
 * Pops the back stack, then reports the current project to ProjectNavigator.onProjectClosed, and
 * calls releaseProject last. getProject is therefore read before the release. When getProject
 * returns null, only navigation and release happen.
 */
fun leaveProjectScreen(
    controller: NavHostController,
    model: ProjectViewModel,
) {
    controller.popBackStack()
    model.getProject()?.let { ProjectNavigator.onProjectClosed(it) }
    model.releaseProject()
}

/**
 * Same effect as dismissMenu, written as a direct assignment.
 */
fun hideMenu(state: MutableState<Boolean>) {
    state.value = false
}

fun showMenu(state: MutableState<Boolean>) = setMenuExpanded(state, true)

/**
 * Cancel action of the sharing modal; a click only runs tn without touching any state.
 */
@Composable
fun CancelActionButton(
    tn: () -> Unit,
) {
    val genericDialogActionType = GenericDialogActionType.NEGATIVE
    GenericDialogAction(
        stringResource(R.string.cancel),
        {
            invokeAction(tn)
        },
        genericDialogActionType,
    )
}

fun deletePhotoById(
    model: ProjectViewModel,
    l: Long,
) = model.deletePhoto(l)

/**
 * Delete action: a click first sets state to false and then runs tn.
 */
@Composable
fun DeleteButton(
    tn: () -> Unit,
    state: MutableState<Boolean>,
) {
    GenericDialogAction(
        stringResource(R.string.delete),
        {
            dismissAndInvoke(state, tn)
        },
        GenericDialogActionType.NEGATIVE,
    )
}

/**
 * Sets the flag to false; used as the DropdownMenu's dismiss callback.
 */
fun dismissMenu(state: MutableState<Boolean>) = setMenuExpanded(state, false)

/**
 * Runs tn; CancelActionButton's click calls it.
 */
fun invokeAction(tn: () -> Unit) = tn()

/**
 * The route carries the id that model.getPhotoId returns for l and the controller's context.
 * canEditSurface is always false.
 */
fun openPhotoWithoutSurfaceEditing(
    model: ProjectViewModel,
    controller: NavHostController,
    l: Long,
) {
    controller.navigate(
        PassPhoto(
            id = model.getPhotoId(l, controller.context),
            canEditSurface = false,
        ),
    )
}

/**
 * State goes false before tn runs, so the dialog is already closed even if tn navigates away or
 * throws.
 */
fun dismissAndInvoke(
    state: MutableState<Boolean>,
    tn: () -> Unit,
) {
    state.value = false
    tn.invoke()
}

/**
 * Builds two menu items, share as PDF and export project; each closes the menu first.
 */
@Composable
fun ProjectMenuItems(
    model: ProjectViewModel,
    context: Context,
    ud: CoroutineScope,
    state: MutableState<Boolean>,
    dropdownMenu: ColumnScope,
) {
    DropdownMenuItem(
        text = ProjectViewSingletons.shareAsPdfText,
        onClick = {
            shareProjectFromMenu(model, context, ud, state)
        },
    )
    DropdownMenuItem(
        text = ProjectViewSingletons.exportProjectText,
        onClick = {
            exportProjectFromMenu(model, context, ud, state)
        },
    )
}

fun ignoreLocationLambda(location: Location) = ignoreLocation(location)

fun ignoreLocation(it: Location) = Unit

/**
 * Closes the menu before asking the model to share, so the menu closes before shareProjectAsPDF
 * is called. context and the composition scope ud are passed on.
 */
fun shareProjectFromMenu(
    model: ProjectViewModel,
    context: Context,
    ud: CoroutineScope,
    state: MutableState<Boolean>,
) {
    setMenuExpanded(state, false)
    model.shareProjectAsPDF(context, ud)
}

/**
 * Plain pass-through to renameProject.
 */
fun renameProjectLambda(
    model: ProjectViewModel,
    s: String,
) = renameProject(model, s)

/** Writes value into a state of any type, as the selection and picker helpers need. */
@Suppress("UNCHECKED_CAST")
fun assignMutableState(state: MutableState<*>, value: Any?) {
    (state as MutableState<Any?>).value = value
}

/** The text held by a name state. */
fun getNameText(state: MutableState<*>): String = state.value?.toString() ?: ""

/** Sets or clears the photo waiting in a picker state. */
fun setPendingPhoto(state: MutableState<*>, photo: Any?) = assignMutableState(state, photo)

/** The text a name field shows. */
fun getStateText(state: MutableState<String>): String = state.value

// Confirmation dialog shown before a color sample is permanently deleted.
@Composable
fun DeleteColorSampleConfirmationModal(
    colorSample: ColorSampleUiState,
    onDismissRequest: ClickAction,
    onDeleteColorSample: ValueAction<Long>
) {
    // Actions go in as a list of composable slots, cancel first, and GenericDialog lays them out.
    GenericDialog(
        title = stringResource(id = R.string.are_you_sure_you_want_to_permanently_delete_this_color_palette),
        content = {
            colorSampleViewInModal(colorSample)
        },
        actions = listOf(
            { deleteModalCancelButton(onDismissRequest) },
            {
                // Dismissal is requested before the sample's id goes to the delete callback, so
                // the dialog closes first.
                deleteModalDeleteButton(onDismissRequest, onDeleteColorSample, colorSample)
            }
        )
    )
}

@Composable
fun colorSampleViewInModal(colorSample: ColorSampleUiState) {
    // The sample is drawn as a preview 55 dp tall, clipped to corners rounded by 4 dp.
    ColorSampleView(
        colorSample,
        Modifier.height(55.dp).clip(RoundedCornerShape(4.dp)),
    )
}

@Composable
fun deleteModalCancelButton(onDismissRequest: ClickAction) {
    // Cancel is passed as GenericDialogActionType.MAIN, while the matching delete button uses
    // NEGATIVE.
    GenericDialogAction(
        stringResource(R.string.cancel),
        { invokeClickAction(onDismissRequest) },
        GenericDialogActionType.MAIN,
    )
}

@Composable
fun deleteModalDeleteButton(onDismissRequest: ClickAction, onDeleteColorSample: OneArgAction<Long>, colorSample: ColorSampleUiState) {
    // Delete is passed as GenericDialogActionType.NEGATIVE, unlike the MAIN cancel action.
    GenericDialogAction(
        stringResource(R.string.delete_sample),
        { invokeDeleteColorSample(onDismissRequest, onDeleteColorSample, colorSample) },
        GenericDialogActionType.NEGATIVE,
    )
}

// Confirmation dialog that shows the photo with a cancel and a delete action.
@Composable
fun DeletePhotoConfirmationModal(photo: PhotoUiState, onDismissRequest: ClickAction, onDeletePhoto: OneArgAction<Long>) {
    // The confirmation text becomes the dialog's title; the content shows the photo.
    val message = stringResource(R.string.are_you_sure_you_want_to_permanently_delete_this_photo)
    // The actions are listed cancel first, then delete. Both capture onDismissRequest, so either
    // one closes the dialog, and delete also captures photo and onDeletePhoto.
    GenericDialog(
        message,
        null,
        { deletePhotoModalContent(photo) },
        listOf<@Composable () -> Unit>(
            { deletePhotoModalCancelButton(onDismissRequest) },
            { deletePhotoModalDeleteButton(onDismissRequest, onDeletePhoto, photo) },
        ),
        false,
        false,
        null,
    )
}

@Composable
fun deletePhotoModalContent(photo: PhotoUiState) {
    // PhotoItem receives only photo as variable input, so this content changes only when photo
    // does.
    PhotoItem(photo)
}

@Composable
fun deletePhotoModalCancelButton(onDismissRequest: ClickAction) {
    GenericDialogAction(
        stringResource(R.string.cancel),
        { invokeClickCallback(onDismissRequest) },
        GenericDialogActionType.MAIN,
    )
}

@Composable
fun deletePhotoModalDeleteButton(onDismissRequest: ClickAction, onDeletePhoto: OneArgAction<Long>, photo: PhotoUiState) {
    GenericDialogAction(
        stringResource(R.string.delete),
        { invokeDeletePhoto(onDismissRequest, onDeletePhoto, photo) },
        GenericDialogActionType.NEGATIVE,
    )
}

// Grid item showing the project's date, centered and followed by bottom spacing.
@Composable
fun ProjectDateItem(
    uiState: ProjectUiState,
    scope: LazyGridItemScope
) {
    // The 50dp bottom padding sets this item apart from the grid items that follow it.
    Row(
        modifier = Modifier
            .padding(bottom = 50.dp)
            .fillMaxWidth()
    ) {
        // A new formatter is built on each composition and uses the device's default locale. The
        // pattern gives the day, the short month name, a four-digit year, the quoted literal "at",
        // then 24-hour hours and minutes.
        Text(
            text = SimpleDateFormat(
                "d MMM yyyy 'at' HH:mm",
                Locale.getDefault()
            ).format(uiState.date),
            modifier = Modifier
                .fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}

// Grid item holding the single-line project name field.
@Composable
fun NameFieldItem(
    controller: SoftwareKeyboardController?,
    manager: FocusManager,
    onNameChange: (String) -> Unit,
    stateText: MutableState<String>,
    scope: LazyGridItemScope
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // The field shows whatever the shared state holds, so its text comes only from stateText
        // and not from any local copy.
        val text = getStateText(stateText)

        // With the Done action the keyboard shows a Done key, and pressing it fires the onDone
        // handler defined next.
        val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        // The handler passes the controller, the focus manager and the KeyboardActionScope
        // receiver (this) to hideKeyboardAndClearFocus.
        val keyboardActions = KeyboardActions(
            onDone = {
                hideKeyboardAndClearFocus(controller, manager, this)
            }
        )
        // Every edit goes to onNameChanged along with the callback and stateText. The field is
        // single-line with a fixed 60dp height, and its clickable modifier runs doNothing.
        OutlinedTextField(
            value = text,
            onValueChange = { onNameChanged(onNameChange, stateText, it) },
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .clickable(onClick = ::doNothing),
            enabled = true,
            readOnly = false,
            label = ProjectViewSingletons.projectNameText,
            placeholder = ProjectViewSingletons.projectNameTitle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedPlaceholderColor = MaterialTheme.colorScheme.onSurface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                focusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                focusedBorderColor = MaterialTheme.colorScheme.onSurface,
                unfocusedBorderColor = MaterialTheme.colorScheme.outline,
            ),
            shape = RoundedCornerShape(12.dp)
        )
    }
}

// Closes the dialog, reports the chosen id and clears the current selection.
fun onSelectionConfirmed(
    isDialogOpen: MutableState<Boolean>,
    onMarkerSelected: (Long) -> Unit,
    title: MutableState<Boolean>,
    id: Long
) {
    // The dialog flag is cleared before the id is reported, so the callback runs while the dialog
    // is already marked closed.
    isDialogOpen.value = false
    onMarkerSelected.invoke(id)
    // The title state is reset last, to false.
    title.value = false
}

/**
 * The export itself is the view model's PDF share of the sample, which receives the sample id,
 * context and coroutine scope as given.
 */
fun exportColorSampleAction(model: ProjectViewModel, context: Context, scope: CoroutineScope, sampleId: Long) {
    model.shareColorSampleAsPDF(sampleId, context, scope)
}

/**
 * Only ever writes false, so calling it again leaves the state the same.
 */
fun dismissDialog(state: MutableState<Boolean>) {
    state.value = false
}

/**
 * Passes the location to the callback unchanged.
 */
fun onLocationSelected(onSelect: (Location) -> Unit, location: Location) {
    onSelect.invoke(location)
}


// Empty callback.
fun noOp() {
}
/**
 * Writing false notifies every reader of the state, so composables that read this flag recompose
 * with it off.
 */
fun hideDialog(state: MutableState<Boolean>) {
    state.value = false
}

fun exportProjectFromMenu(
    model: ProjectViewModel,
    context: Context,
    scope: CoroutineScope,
    state: MutableState<Boolean>
) {
    // The menu is collapsed first, so it is already closed while shareProjectAsExchangeFile runs
    // with the given context and scope.
    setMenuExpanded(state, false)
    model.shareProjectAsExchangeFile(context, scope)
}

fun resetStateAndInvokeLambda(state: MutableState<Boolean>, callback: OneArgAction<Long>, l: Long) {
    resetStateAndInvoke(state, callback, l)
}

fun confirmNameAndReset(
    callback: OneArgAction<String>,
    state: MutableState<Boolean>,
    state1: MutableState<*>
) {
    // The callback receives the name text that getNameText reads from state1, before the dialog
    // flag is cleared.
    callback.invoke(getNameText(state1))
    state.value = false
}

fun resetAndNavigateToPhoto(
    state: MutableState<Boolean>,
    controller: NavHostController,
    l: Long
) {
    // The flag is cleared before navigation, then the PassPhoto destination built from l is
    // requested on the controller.
    state.value = false
    controller.navigate(PassPhoto(l))
}

/**
 * Span callback for lazy grid items; its result comes entirely from fullLineSpan4.
 */
fun fullLineSpan4Lambda(scope: LazyGridItemSpanScope): GridItemSpan {
    return fullLineSpan4(scope)
}

/**
 * Ignores the bitmap; passing it as a callback makes a bitmap event have no effect.
 */
fun emptyBitmapCallback(it: Bitmap) {
}

fun resetAndInvokeSelection(
    state: MutableState<Boolean>,
    callback: OneArgAction<Long>,
    l: Long
) {
    // The flag is cleared before l reaches the callback, so the callback already sees state.value
    // as false.
    state.value = false
    callback.invoke(l)
}

/**
 * Span callback for lazy grid items; its result comes entirely from fullLineSpan.
 */
fun fullLineSpanLambda(scope: LazyGridItemSpanScope): GridItemSpan {
    return fullLineSpan(scope)
}

/**
 * Forwards the chosen location together with the model to selectLocation.
 */
fun selectLocationLambda(model: ProjectViewModel, location: Location) {
    selectLocation(model, location)
}

fun invokeClickAction(action: ClickAction) {
    action.invoke()
}

fun emptyBitmapLongCallback(bitmap: Bitmap, l: Long) {
}

fun resetStateAndSetFlag(
    state: MutableState<Boolean>,
    state1: MutableState<Boolean>,
    l: Long
) {
    // l is ignored; the call only moves the open flag from state to state1, clearing one before
    // setting the other.
    state.value = false
    state1.value = true
}

fun ignoreLongValue(value: Long) {
}

fun resetStateAndSetFlagLong(
    state: MutableState<Boolean>,
    state1: MutableState<Boolean>,
    l: Long
) {
    // Same swap as resetStateAndSetFlag: l is ignored, state becomes false, then state1 becomes
    // true.
    state.value = false
    state1.value = true
}

fun invokeDeleteColorSample(onDismissRequest: ClickAction, onDeleteColorSample: OneArgAction<Long>, colorSample: ColorSampleUiState) {
    // Dismiss runs before the delete callback, so the dialog is closed first, and the callback
    // receives only colorSample.id, not the whole state.
    onDismissRequest.invoke()
    onDeleteColorSample.invoke(colorSample.id)
}

fun ignoreString(value: String) {
}

fun resetStateFlag(state: MutableState<Boolean>) {
    // Only clears the flag; no callback is involved.
    state.value = false
}

fun hideKeyboardLambda(
    controller: SoftwareKeyboardController,
    manager: FocusManager,
    scope: KeyboardActionScope
) {
    // Keyboard action handler: it passes the keyboard controller, focus manager and action scope
    // to hideKeyboardAndClearFocus.
    hideKeyboardAndClearFocus(controller, manager, scope)
}

fun ignoreLongEvent(value: Long) {
}

fun resetAndInvokeLongValue(
    state: MutableState<Boolean>,
    callback: OneArgAction<Long>,
    l: Long
) {
    state.value = false
    // Same order as resetAndInvokeSelection: the flag is cleared, then the callback receives l.
    callback.invoke(l)
}

fun ignoreLongCallbackA(id: Long) {
}

fun resetStateAndInvoke(
    state: MutableState<Boolean>,
    callback: OneArgAction<Long>,
    l: Long
) {
    // The flag is cleared before the callback receives l, the same order as the other
    // reset-and-invoke handlers.
    state.value = false
    callback.invoke(l)
}

fun ignoreLongCallbackB(id: Long) {
}

fun resetStateAndClearPendingPhoto(
    state: MutableState<Boolean>,
    state1: MutableState<*>
) {
    // The flag is cleared, then setPendingPhoto writes null into state1, so nothing stays pending
    // after the dialog closes.
    state.value = false
    setPendingPhoto(state1, null)
}

fun ignoreLongCallbackC(id: Long) {
}

fun resetInvokeAndClearPhoto(
    state: MutableState<Boolean>,
    callback: OneArgAction<Long>,
    state1: MutableState<*>,
    l: Long
) {
    // Order matters: the flag is cleared, the callback gets l, and only then is the pending photo
    // reset to null, so the callback runs while state1 still holds it.
    state.value = false
    callback.invoke(l)
    setPendingPhoto(state1, null)
}

fun deletePhotoByIdLambda(model: ProjectViewModel, id: Long) {
    // Passes the id and the model to deletePhotoById.
    deletePhotoById(model, id)
}

fun invokeClickCallback(action: ClickAction) {
    action.invoke()
}

fun createFalseState(): MutableState<Boolean> {
    // Each call returns a new state starting at false; it survives recomposition only if the
    // caller keeps it, for example with remember.
    return mutableStateOf(false)
}

fun ignoreStringValue(value: String) {
}

fun createFalseStateAlt(): MutableState<Boolean> {
    // Behaves exactly like createFalseState: a new state starting at false on every call.
    return mutableStateOf(false)
}

fun clearStateFlag(state: MutableState<Boolean>) {
    // Only clears the flag, the same as resetStateFlag.
    state.value = false
}

fun invokeDeletePhoto(onDismissRequest: ClickAction, onDeletePhoto: OneArgAction<Long>, photo: PhotoUiState) {
    // onDismissRequest runs first to close the dialog, then onDeletePhoto receives photo.id.
    onDismissRequest.invoke()
    onDeletePhoto.invoke(photo.id)
}

fun noOpAction() {
}

fun resetAndNavigateToSamplePicker(
    state: MutableState<Boolean>,
    project: ProjectUiState,
    controller: NavHostController,
    l: Long
) {
    // The flag is cleared before the project is recorded and navigation starts.
    state.value = false
    // The project is stored in ProjectNavigator before navigation, so it is already set when the
    // PassColorSample route is requested.
    ProjectNavigator.setCurrentProject(project)
    // The route carries l together with the id of ColorSelectionViewType.Swatches.
    controller.navigate(
        PassColorSample(
            l,
            ColorSelectionViewType.Swatches.id
        )
    )
}

fun openPhotoWithoutSurfaceEditingLambda(model: ProjectViewModel, controller: NavHostController, projectId: Long) {
    openPhotoWithoutSurfaceEditing(model, controller, projectId)
}

fun ignoreStringLambda(it: String) {
    ignoreString(it)
}

fun resetAndNavigateToPhotoLambda(state: MutableState<Boolean>, controller: NavHostController, projectId: Long) {
    resetAndNavigateToPhoto(state, controller, projectId)
}

fun createNullableState(): MutableState<Any?> {
    // Starts as null; because the type is MutableState<Any?>, a value of any type can be written
    // later.
    return mutableStateOf(null)
}

fun resetStateAndSetFlagAlt(
    state: MutableState<Boolean>,
    state1: MutableState<Boolean>,
    l: Long
) {
    // A third copy of the flag swap: l is ignored, state becomes false and state1 true.
    state.value = false
    state1.value = true
}

fun ignoreLongEventLambda(it: Long) {
    // Routes the long event to ignoreLongEvent, which does nothing with it.
    ignoreLongEvent(it)
}
