/*
 * Builds the small composable pieces and event handlers behind a project screen: two
 * delete-confirmation dialogs, one for a photo and one for a color sample, with their cancel and
 * delete buttons, plus many short handlers that clear a MutableState flag and then forward an id
 * to a callback or navigate. The dialog bodies follow the Compose runtime protocol: each checks
 * its changed flags, skips to the group end when nothing changed, and caches its ClickAction in
 * the composer's slot table so the same instance is reused until an input changes. Restart helpers
 * re-enter a composable with the force bit set so its body runs again. Handlers clear UI state
 * before they invoke a callback or navigate, so the dialog or menu is already closed when the
 * action runs.
 */
@file:JvmName("ProjectViewKt")

package com.renrito.colorcatch.projects.presentation.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel
import com.renrito.core.audio.presentation.viewmodels.RecordingState
import com.renrito.core.location.data.models.Location
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R

import unnamed.ClickAction
import unnamed.ColorSampleUiState
import unnamed.ComposableLambdaLists
import unnamed.GenericDialog
import unnamed.GenericDialogAction
import unnamed.OneArgAction
import unnamed.PassColorSample
import unnamed.PassPhoto
import unnamed.PhotoItem
import unnamed.PhotoUiState
import unnamed.ProjectNavigator
import unnamed.ProjectUiState
import unnamed.TwoArgAction
import unnamed.colorSampleView
import unnamed.ud1

/**
 * Writing false notifies every reader of the state, so composables that read this flag recompose
 * with it off.
 */
fun hideDialog(state: MutableState<Boolean>) {
    state.value = false
}

fun shareProjectFromMenu(
    model: ProjectViewModel,
    context: Context,
    scope: ud1,
    state: MutableState<*>
) {
    // The menu is collapsed first, so it is already closed while shareProjectAsExchangeFile runs
    // with the given context and scope.
    setMenuExpanded(state, false)
    model.shareProjectAsExchangeFile(context, scope)
}

/**
 * Restart entry for the color sample delete modal; it hands every argument unchanged to
 * restartDeleteColorSampleModal.
 */
fun restartDeleteColorSampleModalLambda(colorSample: ColorSampleUiState, onDismissRequest: ClickAction, onDeleteColorSample: OneArgAction, i: Int, composer: Composer, i1: Int) {
    restartDeleteColorSampleModal(colorSample, onDismissRequest, onDeleteColorSample, i, composer, i1)
}

fun resetStateAndInvokeLambda(state: MutableState<Boolean>, callback: OneArgAction, l: Long) {
    resetStateAndInvoke(state, callback, l)
}

fun colorSampleViewInModal(colorSample: ColorSampleUiState, composer: Composer, i: Int) {
    // The lowest two bits of i carry this lambda's change state. When they equal 2 and bit 0 is
    // clear, shouldExecute may return false and the earlier output is kept through skipToGroupEnd.
    // For example, i = 2 lets the composer skip, while i = 3 runs the body because the bits no
    // longer equal 2.
    if (composer.shouldExecute((i and 3) != 2, i and 1)) {
        // Trace markers are emitted only while a trace is in progress, and each traceEventStart is
        // paired with the traceEventEnd after the body.
        if (isTraceInProgress()) {
            traceEventStart(-483420233, i, -1, "com.renrito.colorcatch.projects.presentation.screens.DeleteColorSampleConfirmationModal.<anonymous> (ProjectView.kt:870)")
        }
        // The sample is drawn as a preview 55 dp tall, clipped to corners rounded by 4 dp.
        colorSampleView(
            colorSample,
            Modifier.height(55.dp).clip(RoundedCornerShape(4.dp)),
            composer,
            0,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
}

fun colorSampleViewInModalLambda(colorSample: ColorSampleUiState, composer: Composer, i: Int) {
    colorSampleViewInModal(colorSample, composer, i)
}

fun confirmNameAndReset(
    callback: OneArgAction,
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

fun restartTopBarWithSharingProjectMenu(model: ProjectViewModel, i: Int, composer: Composer, i1: Int) {
    // Or-ing 1 into i sets the force bit, and updateChangedFlags adapts the flags for re-entry, so
    // TopBarWithSharingProjectMenu runs its body on restart instead of skipping.
    TopBarWithSharingProjectMenu(model, composer, updateChangedFlags(i or 1))
}

fun sharingCancelButtonLambda(action: ClickAction, composer: Composer, i: Int) {
    SharingCancelButton(action, composer, i)
}

/**
 * Span callback for lazy grid items; its result comes entirely from fullLineSpan4.
 */
fun fullLineSpan4Lambda(scope: LazyGridItemSpanScope): GridItemSpan {
    return fullLineSpan4(scope)
}

fun deleteModalCancelButton(onDismissRequest: ClickAction, composer: Composer, i: Int) {
    if (composer.shouldExecute((i and 3) != 2, i and 1)) {
        if (isTraceInProgress()) {
            traceEventStart(1250110590, i, -1, "com.renrito.colorcatch.projects.presentation.screens.DeleteColorSampleConfirmationModal.<anonymous> (ProjectView.kt:874)")
        }
        // The label is read through stringResource inside composition, so it follows the current
        // configuration, such as the locale.
        val s = stringResource(R.string.cancel, composer, 6)
        // The ClickAction is cached in the slot table. It is rebuilt only when onDismissRequest
        // differs from the last composition or nothing was stored yet, so GenericDialogAction
        // otherwise receives the same instance and need not recompose for a new lambda.
        val changed = composer.changed(onDismissRequest)
        var o = composer.rememberedValue()
        if (changed || o == Composer.Empty) {
            o = ClickAction { invokeClickAction(onDismissRequest) }
            composer.updateRememberedValue(o)
        }
        // Cancel is passed as GenericDialogActionType.MAIN, while the matching delete button uses
        // NEGATIVE.
        GenericDialogAction(
            s,
            o as ClickAction,
            GenericDialogActionType.MAIN,
            composer,
            384,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Ignores the bitmap; passing it as a callback makes a bitmap event have no effect.
 */
fun emptyBitmapCallback(it: Bitmap) {
}

fun resetAndInvokeSelection(
    state: MutableState<Boolean>,
    callback: OneArgAction,
    l: Long
) {
    // The flag is cleared before l reaches the callback, so the callback already sees state.value
    // as false.
    state.value = false
    callback.invoke(l)
}

fun colorSampleSharingModalRestartLambda(colorSample: ColorSampleUiState, onDismissRequest: ClickAction, callback: OneArgAction, secondCallback: OneArgAction, thirdCallback: OneArgAction, fourthCallback: OneArgAction, i: Int, composer: Composer, i1: Int) {
    ColorSampleSharingModalRestart(colorSample, onDismissRequest, callback, secondCallback, thirdCallback, fourthCallback, i, composer, i1)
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

fun fullWidthSpanLambda(scope: LazyGridItemSpanScope): GridItemSpan {
    return fullWidthSpan(scope)
}

fun deleteModalDeleteButton(onDismissRequest: ClickAction, onDeleteColorSample: OneArgAction, colorSample: ColorSampleUiState, composer: Composer, i: Int) {
    if (composer.shouldExecute((i and 3) != 2, i and 1)) {
        if (isTraceInProgress()) {
            traceEventStart(-832440769, i, -1, "com.renrito.colorcatch.projects.presentation.screens.DeleteColorSampleConfirmationModal.<anonymous> (ProjectView.kt:878)")
        }
        // The delete label comes from resources in the same way as the cancel label.
        val s = stringResource(R.string.delete, composer, 6)
        // The cached delete action depends on three inputs: both callbacks, checked with changed,
        // and colorSample, checked by instance with changedInstance. A change to any of them, or
        // an empty slot, rebuilds the action, so it never captures a stale sample.
        val changedDismiss = composer.changed(onDismissRequest)
        val changedDelete = composer.changed(onDeleteColorSample)
        val changedColor = composer.changedInstance(colorSample)
        val changedDeleteAgain = changedDismiss or changedDelete or changedColor
        var o = composer.rememberedValue()
        if (changedDeleteAgain || o == Composer.Empty) {
            o = ClickAction { invokeDeleteColorSample(onDismissRequest, onDeleteColorSample, colorSample) }
            composer.updateRememberedValue(o)
        }
        // Delete is passed as GenericDialogActionType.NEGATIVE, unlike the MAIN cancel action.
        GenericDialogAction(
            s,
            o as ClickAction,
            GenericDialogActionType.NEGATIVE,
            composer,
            384,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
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

fun projectViewBodyLambda(photo: PhotoUiState, onDismissRequest: ClickAction, callback: OneArgAction, secondCallback: OneArgAction, i: Int, composer: Composer, i1: Int) {
    ProjectViewBody(photo, onDismissRequest, callback, secondCallback, i, composer, i1)
}

fun invokeDeleteColorSample(onDismissRequest: ClickAction, onDeleteColorSample: OneArgAction, colorSample: ColorSampleUiState) {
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

fun examplesButtonLambda(controller: NavController, l: Long, composer: Composer, i: Int) {
    ExamplesButton(controller, l, composer, i)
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

fun restartDeleteColorSampleModal(colorSample: ColorSampleUiState, onDismissRequest: ClickAction, onDeleteColorSample: OneArgAction, i: Int, composer: Composer, i1: Int) {
    // The force bit set by i or 1 makes DeleteColorSampleConfirmationModal execute its body when
    // the runtime restarts it.
    DeleteColorSampleConfirmationModal(colorSample, onDismissRequest, onDeleteColorSample, composer, updateChangedFlags(i or 1))
}

fun ignoreLongEvent(value: Long) {
}

fun resetAndInvokeLongValue(
    state: MutableState<Boolean>,
    callback: OneArgAction,
    l: Long
) {
    state.value = false
    // Same order as resetAndInvokeSelection: the flag is cleared, then the callback receives l.
    callback.invoke(l)
}

fun onSelectionConfirmedLambda(
    state: MutableState<*>,
    callback: OneArgAction,
    state1: MutableState<*>,
    l: Long
) {
    // Forwards both states, the callback and l unchanged to onSelectionConfirmed.
    onSelectionConfirmed(state, callback, state1, l)
}

fun confirmDialogButtonLambda(
    callback: OneArgAction,
    state: MutableState<*>,
    state1: MutableState<*>,
    composer: Composer,
    i: Int
) {
    ConfirmDialogButton(callback, state, state1, composer, i)
}

fun handlePhotoPickedLambda(state: MutableState<*>, callback: TwoArgAction, colorSample: ColorSampleUiState, bitmap: Bitmap) {
    handlePhotoPicked(state, callback, colorSample, bitmap)
}

fun cancelButton2Lambda(state: MutableState<*>, composer: Composer, i: Int) {
    CancelButton2(state, composer, i)
}

// Confirmation dialog that shows the photo with a cancel and a delete action.
fun DeletePhotoConfirmationModal(photo: PhotoUiState, onDismissRequest: ClickAction, onDeletePhoto: OneArgAction, composer: Composer, i: Int) {
    var composer = composer
    // Opens a restart group under a fixed key. It must be balanced by endRestartGroup at the end,
    // which returns the scope the runtime uses to recompose only this function.
    composer = composer.startRestartGroup(776728837)
    // dirty starts from the caller's flags. For each parameter whose bits are still 0, meaning the
    // caller passed no information, the composer compares the value itself and writes that
    // parameter's changed bit (4, 32 or 256) or its same bit (2, 16 or 128).
    var dirty = i
    if ((i and 6) == 0) {
        dirty = dirty or if (composer.changedInstance(photo)) 4 else 2
    }
    if ((i and 48) == 0) {
        dirty = dirty or if (composer.changedInstance(onDismissRequest)) 32 else 16
    }
    if ((i and 384) == 0) {
        dirty = dirty or if (composer.changedInstance(onDeletePhoto)) 256 else 128
    }
    // Masking with 147 keeps the three same bits and the force bit. The result equals 146 only
    // when all three parameters reported same and bit 0 is clear. For example, photo same (2),
    // dismiss same (16) and delete changed (256) give 274, and 274 and 147 = 18, which is not 146,
    // so the body runs.
    if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
        if (isTraceInProgress()) {
            traceEventStart(776728837, dirty, -1, "com.renrito.colorcatch.projects.presentation.screens.DeletePhotoConfirmationModal (ProjectView.kt:890)")
        }
        // The confirmation text becomes the dialog's message argument.
        val message = stringResource(R.string.are_you_sure_you_want_to_permanently_delete_this_photo, composer, 6)
        // The content lambda is remembered under its own key, so it is not rebuilt on every
        // recomposition; it shows the photo through deletePhotoModalContentLambda.
        val dialogContent = rememberComposableLambda(52369559, true, TwoArgAction { lambdaComposer: Composer, changed: Int -> deletePhotoModalContentLambda(photo, lambdaComposer, changed) }, composer, 54)
        // The actions are listed cancel first, then delete. Both capture onDismissRequest, so
        // either one closes the dialog, and delete also captures photo and onDeletePhoto.
        val dialogActions = ComposableLambdaLists.listOf(arrayOf<TwoArgAction>(rememberComposableLambda(2077122526, true, TwoArgAction { lambdaComposer: Composer, changed: Int -> deletePhotoModalCancelButtonLambda(onDismissRequest, lambdaComposer, changed) }, composer, 54), rememberComposableLambda(71631647, true, TwoArgAction { lambdaComposer: Composer, changed: Int -> deletePhotoModalDeleteButtonLambda(onDismissRequest, onDeletePhoto, photo, lambdaComposer, changed) }, composer, 54)))

        GenericDialog(
            message,
            null,
            dialogContent,
            dialogActions,
            false,
            false,
            null,
            composer,
            3456,
            114
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
    // When the runtime returns a scope, a restart lambda is registered with the current arguments
    // and the original i, so a later invalidation recomposes this dialog alone through
    // deletePhotoConfirmationModalRestartLambda.
    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { lambdaComposer, changed -> deletePhotoConfirmationModalRestartLambda(photo, onDismissRequest, onDeletePhoto, i, lambdaComposer, changed) }
    }
}

fun ignoreLongCallbackA(id: Long) {
}

fun resetStateAndInvoke(
    state: MutableState<Boolean>,
    callback: OneArgAction,
    l: Long
) {
    // The flag is cleared before the callback receives l, the same order as the other
    // reset-and-invoke handlers.
    state.value = false
    callback.invoke(l)
}

fun renderProjectSectionLambda(project: ProjectUiState, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, callback: OneArgAction, recordingState: RecordingState, secondCallback: OneArgAction, scope: LazyGridItemScope, composer: Composer, i: Int) {
    // Renders one project section inside a grid item scope; every argument is handed unchanged to
    // renderProjectSection.
    renderProjectSection(project, state, state1, state2, callback, recordingState, secondCallback, scope, composer, i)
}

fun onSamplePickedLambda(state: MutableState<*>, callback: OneArgAction, bitmap: Bitmap) {
    onSamplePicked(state, callback, bitmap)
}

fun deletePhotoModalContent(photo: PhotoUiState, composer: Composer, i: Int) {
    if (composer.shouldExecute((i and 3) != 2, i and 1)) {
        if (isTraceInProgress()) {
            traceEventStart(52369559, i, -1, "com.renrito.colorcatch.projects.presentation.screens.DeletePhotoConfirmationModal.<anonymous> (ProjectView.kt:892)")
        }
        // PhotoItem receives only photo as variable input, so this content changes only when photo
        // does.
        PhotoItem(photo, null, 0, composer, 0, 6)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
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

fun projectDateItemLambda(project: ProjectUiState, scope: LazyGridItemScope, composer: Composer, i: Int) {
    ProjectDateItem(project, scope, composer, i)
}

fun recomposePhotoSharingModalLambda(photo: PhotoUiState, onDismissRequest: ClickAction, callback: OneArgAction, secondCallback: OneArgAction, thirdCallback: OneArgAction, fourthCallback: OneArgAction, i: Int, composer: Composer, i1: Int) {
    RecomposePhotoSharingModal(photo, onDismissRequest, callback, secondCallback, thirdCallback, fourthCallback, i, composer, i1)
}

fun recomposeColorSampleSharingModalLambda(colorSample: ColorSampleUiState, onDismissRequest: ClickAction, callback: OneArgAction, secondCallback: OneArgAction, i: Int, composer: Composer, i1: Int) {
    recomposeColorSampleSharingModal(colorSample, onDismissRequest, callback, secondCallback, i, composer, i1)
}

fun deletePhotoModalCancelButton(onDismissRequest: ClickAction, composer: Composer, i: Int) {
    if (composer.shouldExecute((i and 3) != 2, i and 1)) {
        if (isTraceInProgress()) {
            traceEventStart(2077122526, i, -1, "com.renrito.colorcatch.projects.presentation.screens.DeletePhotoConfirmationModal.<anonymous> (ProjectView.kt:894)")
        }
        val s = stringResource(R.string.cancel, composer, 6)
        // Same caching as the color sample cancel button, except the cached action calls
        // invokeClickCallback; both end in onDismissRequest.invoke().
        val changed = composer.changed(onDismissRequest)
        var o = composer.rememberedValue()
        if (changed || o == Composer.Empty) {
            o = ClickAction { invokeClickCallback(onDismissRequest) }
            composer.updateRememberedValue(o)
        }
        GenericDialogAction(
            s,
            o as ClickAction,
            GenericDialogActionType.MAIN,
            composer,
            384,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
}

fun ignoreLongCallbackC(id: Long) {
}

fun resetInvokeAndClearPhoto(
    state: MutableState<Boolean>,
    callback: OneArgAction,
    state1: MutableState<*>,
    l: Long
) {
    // Order matters: the flag is cleared, the callback gets l, and only then is the pending photo
    // reset to null, so the callback runs while state1 still holds it.
    state.value = false
    callback.invoke(l)
    setPendingPhoto(state1, null)
}

fun selectProjectByIdLambda(model: ProjectViewModel, id: Long) {
    // Passes the id and the model to selectProjectById.
    selectProjectById(model, id)
}

fun projectGridLambda(context: Context, controller: SoftwareKeyboardController, manager: FocusManager, callback: OneArgAction, project: ProjectUiState, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>, secondCallback: OneArgAction, recordingState: RecordingState, thirdCallback: OneArgAction, state4: MutableState<*>, state5: MutableState<*>, state6: MutableState<*>, state7: MutableState<*>, state8: MutableState<*>, state9: MutableState<*>, composer: Composer, i: Int) {
    ProjectGrid(context, controller, manager, callback, project, state, state1, state2, state3, secondCallback, recordingState, thirdCallback, state4, state5, state6, state7, state8, state9, composer, i)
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

fun cancelButtonLambda(state: MutableState<*>, composer: Composer, i: Int) {
    CancelButton(state, composer, i)
}

fun noOpLongActionLambda(it: Long) {
    noOpLongAction(it)
}

fun deletePhotoModalDeleteButton(onDismissRequest: ClickAction, onDeletePhoto: OneArgAction, photo: PhotoUiState, composer: Composer, i: Int) {
    if (composer.shouldExecute((i and 3) != 2, i and 1)) {
        if (isTraceInProgress()) {
            traceEventStart(71631647, i, -1, "com.renrito.colorcatch.projects.presentation.screens.DeletePhotoConfirmationModal.<anonymous> (ProjectView.kt:898)")
        }
        val s = stringResource(R.string.delete, composer, 6)
        // The delete action is rebuilt when either callback changes or when photo is a different
        // instance; otherwise the cached ClickAction is reused.
        val changedDismiss = composer.changed(onDismissRequest)
        val changedDelete = composer.changed(onDeletePhoto)
        val changedPhoto = composer.changedInstance(photo)
        val changedDeleteAgain = changedDismiss or changedDelete or changedPhoto
        var o = composer.rememberedValue()
        if (changedDeleteAgain || o == Composer.Empty) {
            o = ClickAction { invokeDeletePhoto(onDismissRequest, onDeletePhoto, photo) }
            composer.updateRememberedValue(o)
        }
        GenericDialogAction(
            s,
            o as ClickAction,
            GenericDialogActionType.NEGATIVE,
            composer,
            384,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
}

fun createFalseStateAlt(): MutableState<Boolean> {
    // Behaves exactly like createFalseState: a new state starting at false on every call.
    return mutableStateOf(false)
}

fun clearStateFlag(state: MutableState<Boolean>) {
    // Only clears the flag, the same as resetStateFlag.
    state.value = false
}

fun deletePhotoModalCancelButtonLambda(onDismissRequest: ClickAction, composer: Composer, i: Int) {
    deletePhotoModalCancelButton(onDismissRequest, composer, i)
}

fun buildProjectGridItemsLambda(project: ProjectUiState, controller: SoftwareKeyboardController, manager: FocusManager, callback: OneArgAction, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>, state4: MutableState<*>, state5: MutableState<*>, state6: MutableState<*>, state7: MutableState<*>, state8: MutableState<*>, secondCallback: OneArgAction, recordingState: RecordingState, thirdCallback: OneArgAction, state9: MutableState<*>, scope: LazyGridScope) {
    buildProjectGridItems(project, controller, manager, callback, state, state1, state2, state3, state4, state5, state6, state7, state8, secondCallback, recordingState, thirdCallback, state9, scope)
}

fun invokeDeletePhoto(onDismissRequest: ClickAction, onDeletePhoto: OneArgAction, photo: PhotoUiState) {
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
    // The route carries l together with the route value of ColorSelectionViewType.Swatches.
    controller.navigate(
        PassColorSample(
            l,
            ColorSelectionViewType.Swatches.routeValue()
        )
    )
}

fun navigateToProjectDetailLambda(model: ProjectViewModel, controller: NavHostController, projectId: Long) {
    navigateToProjectDetail(model, controller, projectId)
}

fun ignoreStringLambda(it: String) {
    ignoreString(it)
}

fun addPhotoCancelButtonLambda(state: MutableState<*>, composer: Composer, i: Int) {
    AddPhotoCancelButton(state, composer, i)
}

fun resetAndNavigateToPhotoLambda(state: MutableState<Boolean>, controller: NavHostController, projectId: Long) {
    resetAndNavigateToPhoto(state, controller, projectId)
}

fun deletePhotoConfirmationModalRestart(photo: PhotoUiState, onDismissRequest: ClickAction, onDeletePhoto: OneArgAction, i: Int, composer: Composer, i1: Int) {
    // Or-ing 1 into i forces DeletePhotoConfirmationModal to run its body when restarted, even if
    // every parameter would report same.
    DeletePhotoConfirmationModal(photo, onDismissRequest, onDeletePhoto, composer, updateChangedFlags(i or 1))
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

fun projectNameFieldLambda(callback: OneArgAction, state: MutableState<*>, state1: MutableState<*>, composer: Composer, i: Int) {
    // Composable wrapper that passes the callback, both states and the composer flags unchanged to
    // ProjectNameField.
    ProjectNameField(callback, state, state1, composer, i)
}

fun resetAndInvokeLongFlagLambda(state: MutableState<*>, callback: OneArgAction, l: Long) {
    resetAndInvokeLongFlag(state, callback, l)
}

fun handleBitmapPickedLambda(state: MutableState<*>, callback: OneArgAction, bitmap: Bitmap) {
    // Passes the picked bitmap, the state and the callback to handleBitmapPicked.
    handleBitmapPicked(state, callback, bitmap)
}

fun ignoreLongEventLambda(it: Long) {
    // Routes the long event to ignoreLongEvent, which does nothing with it.
    ignoreLongEvent(it)
}
