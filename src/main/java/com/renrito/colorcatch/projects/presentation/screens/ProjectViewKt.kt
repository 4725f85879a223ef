/*
 * Compose pieces for a project screen: a share button with a dropdown menu in the top bar, dialog
 * actions for sharing and cancelling, a project information card cell, and small helpers that turn
 * clicks into view model, navigation and callback calls. Each composable function follows one
 * pattern. It asks the composer whether to run, opens a trace section, and caches its click
 * lambdas in the slot table via rememberedValue; otherwise it calls skipToGroupEnd to keep the
 * last output. Menu visibility lives in one remembered MutableState<Boolean> that the show,
 * dismiss and menu item handlers all write. The forwarding functions let those cached lambdas
 * reach view models and other composables through plain calls.
 */
package com.renrito.colorcatch.projects.presentation.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion.Empty
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.renrito.colorcatch.projects.data.models.Project
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel
import com.renrito.core.audio.presentation.viewmodels.AudioUiState
import com.renrito.core.audio.presentation.viewmodels.AudioViewModel
import com.renrito.core.contact.data.models.Contact
import com.renrito.core.location.data.models.Location
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R
import kotlinx.coroutines.CoroutineScope
import unnamed.AudioEvent
import unnamed.ColorSampleUiState
import unnamed.GenericDialogAction
import unnamed.IconButtonDefaults2
import unnamed.PassPhoto
import unnamed.PhotoUiState
import unnamed.ProjectInformationCard
import unnamed.ProjectNavigator
import unnamed.ProjectUiState
import unnamed.ProjectViewSingletons
import java.io.File

import kotlin.coroutines.EmptyCoroutineContext

object ProjectViewKt {
    fun renderProjectSection(
        on: ProjectUiState,
        state: MutableState<Boolean>,
        state1: MutableState<Boolean>,
        state2: MutableState<Boolean>,
        action: (Contact?) -> Unit,
        audioState: AudioUiState,
        action1: (Contact?) -> Unit,
        item: LazyGridItemScope,
        composer: Composer,
        i: Int,
    ) {
        // The body runs only when composer.shouldExecute allows it. The else branch calls
        // skipToGroupEnd, so the card drawn last time stays untouched.
        if (composer.shouldExecute(i and 0x11 != 16, i and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1266141004,
                    i,
                    -1,
                    "com.renrito.colorcatch.projects.presentation.screens.ProjectViewContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProjectView.kt:399)",
                )
            }
            // Contact, location and description are read fresh from the ui state on every run, so
            // a new ProjectUiState reaches the card without extra caching.
            val nonNull = on.contactDetails
            val nonNull1 = on.locationDetails
            val nonNull2 = on.description
            // The click lambda is rebuilt only when action changes or no slot value exists yet.
            // Otherwise the same instance is handed to the card, so the card sees an unchanged
            // argument and can skip.
            val z = composer.changed(action)
            var currentValueOf = composer.rememberedValue()
            if (z || currentValueOf === Empty) {
                // A click hands Contact.empty() to action through selectDefaultContact, not a
                // contact picked by the user.
                currentValueOf =
                    {
                        selectDefaultContact(action)
                    }

                composer.updateRememberedValue(currentValueOf)
            }
            // Only this first callback goes through the remember cache. action1 is passed straight
            // through, so each new action1 instance reaches the card as is.
            ProjectInformationCard(
                state,
                state1,
                state2,
                nonNull,
                nonNull1,
                currentValueOf as () -> Unit,
                audioState,
                action1,
                nonNull2,
                composer,
                384,
                0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Discards its argument and returns Unit, so it fits wherever a (Long) -> Unit is expected.
     */
    fun ignoreLongValue(l: Long) = Unit

    /**
     * Forwards every argument unchanged to ColorSampleActionsContent in the same order.
     */
    fun colorSampleActionsContentLambda(
        ho: ColorSampleUiState,
        tn: () -> Unit,
        vn: (Project?) -> Unit,
        vn1: (Project?) -> Unit,
        vn3: (Project?) -> Unit,
        vn4: (Project?) -> Unit,
        composer: Composer,
        i: Int,
    ) = ColorSampleActionsContent(ho, tn, vn, vn1, vn3, vn4, composer, i)

    /**
     * Plain pass-through to setStateFromLong with the same argument order.
     */
    fun setStateFromLongLambda(
        state: MutableState<Boolean>,
        state1: MutableState<Boolean>,
        l: Long,
    ) = setStateFromLong(state, state1, l)

    /**
     * Plain pass-through to setOtherStateFromLong.
     */
    fun setOtherStateFromLongLambda(
        state: MutableState<Boolean>,
        state1: MutableState<Boolean>,
        l: Long,
    ) = setOtherStateFromLong(state, state1, l)

    fun SharePdfOption(
        vn: (Project?) -> Unit,
        ho: ColorSampleUiState,
        composer: Composer,
        i: Int,
    ) {
        // When the composer says nothing needs redrawing, skipToGroupEnd keeps the previous option
        // in place.
        if (composer.shouldExecute(i and 3 != 2, i and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1386657901,
                    i,
                    -1,
                    "com.renrito.colorcatch.projects.presentation.screens.ColorSampleSharingModal.<anonymous> (ProjectView.kt:675)",
                )
            }
            // The label comes from stringResource, so it follows the current configuration's
            // locale.
            val stringResource = stringResource(R.string.share_as_pdf, composer, 6)
            // The non-short-circuit or makes both checks run on every pass, which keeps the
            // composer's recorded values in step. If vn is unchanged but ho is a new object,
            // zChanged is true and the lambda is rebuilt, so a click always shares the current
            // ho.project.
            val zChanged = composer.changed(vn) or composer.changedInstance(ho)
            var currentValueOf = composer.rememberedValue()
            if (zChanged || currentValueOf === Empty) {
                currentValueOf =
                    {
                        sharePdf(vn, ho)
                    }

                composer.updateRememberedValue(currentValueOf)
            }
            // The action type is null here, unlike the cancel and delete actions, which pass MAIN
            // or NEGATIVE.
            GenericDialogAction(
                stringResource,
                currentValueOf as () -> Unit,
                null,
                composer,
                0,
                4,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Forwards the chosen location to model.updateLocation.
     */
    fun selectLocation(
        model: ProjectViewModel,
        location: Location,
    ) = model.updateLocation(location)

    fun selectDefaultContact(vn: (Contact?) -> Unit) = vn(Contact.empty())

    fun TopBarWithSharingProjectMenu(
        model: ProjectViewModel,
        composer: Composer,
        i: Int,
    ) {
        // i1 starts as the caller's flags and may gain the composer's own check of model below.
        var i1 = i
        // startRestartGroup pairs with endRestartGroup at the end of the function. Everything in
        // between forms one group that the composer can rerun on its own.
        val composer2 =
            composer.startRestartGroup(
                -436192099,
            )
        // When the caller's flags leave model's status open, the composer compares model with
        // changedInstance and folds the answer into i1. A new view model instance then forces the
        // body to run.
        if (i and 6 == 0) {
            i1 = (if (composer2.changedInstance(model)) 4 else 2) or i
        }
        if (composer2.shouldExecute(i1 and 3 != 2, i1 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -436192099,
                    i1,
                    -1,
                    "com.renrito.colorcatch.projects.presentation.screens.TopBarWithSharingProjectMenu (ProjectView.kt:115)",
                )
            }
            // The menu flag is created once, starting false, and kept across recompositions. The
            // show and dismiss handlers and both menu items write this same object.
            var currentValueOf = composer2.rememberedValue()
            if (currentValueOf === Empty) {
                currentValueOf = mutableStateOf(false)
                composer2.updateRememberedValue(currentValueOf)
            }
            val state = currentValueOf as MutableState<Boolean>
            // The Context read from LocalContext is what the menu items pass on to sharing and
            // export.
            val context = composer2.consume(LocalContext)
            // model.state is collected in a lifecycle-aware way. The cast to ProjectUiState?
            // allows a null value, which the ?. chains below handle.
            val pojo =
                collectAsStateWithLifecycle(
                    model.state,
                    null,
                    null,
                    null,
                    composer2,
                    0,
                    7,
                ).value as ProjectUiState?
            // Sharing stays disabled while the project has neither list filled
            val nonNull = pojo?.colorSamples
            // Example: a null state gives isEmpty true, and so do empty colorSamples with empty
            // photos. One color sample with null photos gives false, so the button is enabled.
            val isEmpty =
                nonNull.isNullOrEmpty() && (pojo?.photos?.isEmpty() ?: true)
            // One coroutine scope is built for this composition slot and reused, so both menu
            // items share it instead of getting a new scope per click.
            var currentValueOf2 = composer2.rememberedValue()
            if (currentValueOf2 === Empty) {
                currentValueOf2 =
                    createCompositionCoroutineScope(
                        EmptyCoroutineContext,
                        composer2,
                    )
                composer2.updateRememberedValue(currentValueOf2)
            }
            val ud = currentValueOf2 as CoroutineScope
            val iconButtonColors = IconButtonDefaults2.tintedIconButtonColors(composer2, 6)
            // z is passed as the button's enabled flag and is simply the inverse of isEmpty.
            val z = !isEmpty
            val modifier =
                Modifier
                    .size(48.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer, CircleShape)
            // The open lambda captures only the remembered state, so it is stored once with no
            // keys and never rebuilt.
            var currentValueOf3 = composer2.rememberedValue()
            if (currentValueOf3 === Empty) {
                currentValueOf3 =
                    {
                        showMenu(state)
                    }

                composer2.updateRememberedValue(currentValueOf3)
            }
            // Tapping the round 48 dp share icon sets the menu flag to true. The DropdownMenu
            // below reads the flag back through isMenuExpanded.
            IconButton(
                currentValueOf3 as () -> Unit,
                modifier,
                z,
                iconButtonColors,
                null,
                null,
                ProjectViewSingletons.shareIcon(),
                composer2,
                1572870,
                48,
            )
            // Reading state.value during composition ties this group to the flag. A write from
            // showMenu or dismissMenu then reruns the group, opening or closing the menu.
            val expended = isMenuExpanded(state)
            var currentValueOf4 = composer2.rememberedValue()
            if (currentValueOf4 === Empty) {
                currentValueOf4 =
                    {
                        dismissMenu(state)
                    }

                composer2.updateRememberedValue(currentValueOf4)
            }
            // The menu content is a remembered composable lambda that forwards model, context, the
            // scope and the menu flag into the item list, so the items can close the menu
            // themselves.
            DropdownMenu(
                expended,
                currentValueOf4 as () -> Unit,
                null,
                0L,
                null,
                null,
                null,
                0L,
                0.0f,
                0.0f,
                null,
                rememberComposableLambda(
                    -1538896510,
                    true,
                    { scope: ColumnScope, composer3: Composer, flags: Int ->
                        projectMenuItemsLambda(model, context, ud, state, scope, composer3, flags)
                    },
                    composer2,
                    54,
                ),
                composer2,
                48,
                48,
                2044,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer2.skipToGroupEnd()
        }
        // endRestartGroup returns a scope only when the body read state. The update lambda lets
        // the composer rerun just this function, with the original i, when that state changes.
        val endRestartGroup2 = composer2.endRestartGroup()
        if (endRestartGroup2 != null) {
            endRestartGroup2.updateScope { composer3, flags ->
                recomposeTopBarWithSharingProjectMenuLambda(model, i, composer3, flags)
            }
        }
    }

    /**
     * Forwards contact to contactSelected.
     */
    fun contactSelectedLambda(contact: Contact) = contactSelected(contact)

    /**
     * sharePdf and shareImage both hand ho.project to vn. Which kind of share happens depends only
     * on the vn the caller supplied.
     */
    fun sharePdf(
        vn: (Project?) -> Unit,
        ho: ColorSampleUiState,
    ) = vn(ho.project)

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

    /**
     * Plain pass-through to PhotoPickerSection.
     */
    fun photoPickerSectionLambda(
        jo: (Composer, Int) -> Unit,
        ho: ColorSampleUiState,
        state: MutableState<Boolean>,
        composer: Composer,
        i: Int,
    ) = PhotoPickerSection(jo, ho, state, composer, i)

    fun ShareImageOption(
        vn: (Project?) -> Unit,
        ho: ColorSampleUiState,
        composer: Composer,
        i: Int,
    ) {
        // Same structure as SharePdfOption; only the label and the share helper differ.
        if (composer.shouldExecute(i and 3 != 2, i and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    349647500,
                    i,
                    -1,
                    "com.renrito.colorcatch.projects.presentation.screens.ColorSampleSharingModal.<anonymous> (ProjectView.kt:679)",
                )
            }
            val stringResource = stringResource(R.string.share_as_image, composer, 6)
            // Both checks always run, because or does not short-circuit. A new vn or a new ho
            // rebuilds the click lambda.
            val zChanged = composer.changed(vn) or composer.changedInstance(ho)
            var currentValueOf = composer.rememberedValue()
            if (zChanged || currentValueOf === Empty) {
                currentValueOf =
                    {
                        shareImage(vn, ho)
                    }

                composer.updateRememberedValue(currentValueOf)
            }
            GenericDialogAction(
                stringResource,
                currentValueOf as () -> Unit,
                null,
                composer,
                0,
                4,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Applies the event to the recorder first and then tells the project model, so the project
     * model is called after the recorder action has been requested.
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
        // model1 always receives the event, together with the name of the file getPhotoFile
        // returns for state, or null when it returns none.
        model1.onAudioEvent(audioEvent, getPhotoFile(state)?.name)
    }

    fun CancelButton(
        state: MutableState<Boolean>,
        composer: Composer,
        i: Int,
    ) {
        if (composer.shouldExecute(i and 3 != 2, i and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -502603552,
                    i,
                    -1,
                    "com.renrito.colorcatch.projects.presentation.screens.ProjectViewContent.<anonymous> (ProjectView.kt:464)",
                )
            }
            val stringResource = stringResource(R.string.cancel, composer, 6)
            // The lambda is remembered with no key, so it keeps the state object captured on the
            // first run. Callers must pass the same state object every time.
            var currentValueOf = composer.rememberedValue()
            if (currentValueOf === Empty) {
                currentValueOf =
                    {
                        hideMenu(state)
                    }

                composer.updateRememberedValue(currentValueOf)
            }
            // This cancel action is styled as MAIN. Clicking it only sets state to false.
            GenericDialogAction(
                stringResource,
                currentValueOf as () -> Unit,
                GenericDialogActionType.MAIN,
                composer,
                432,
                0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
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

    /**
     * Plain pass-through to NameFieldItem.
     */
    fun nameFieldItemLambda(
        controller: SoftwareKeyboardController,
        manager: FocusManager,
        vn: (String) -> Unit,
        state: MutableState<Boolean>,
        scope: LazyGridItemScope,
        composer: Composer,
        i: Int,
    ) = NameFieldItem(controller, manager, vn, state, scope, composer, i)

    fun shareImage(
        vn: (Project?) -> Unit,
        ho: ColorSampleUiState,
    ) = vn(ho.project)

    /**
     * Pops the back stack, then reports the current project to ProjectNavigator.onProjectClosed,
     * and calls releaseProject last. getProject is therefore read before the release. When
     * getProject returns null, only navigation and release happen.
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
     * Plain pass-through to ProjectPhotoPicker.
     */
    fun projectPhotoPickerLambda(
        jo: (Composer, Int) -> Unit,
        ho: ColorSampleUiState,
        state: MutableState<Boolean>,
        composer: Composer,
        i: Int,
    ) = ProjectPhotoPicker(jo, ho, state, composer, i)

    /**
     * Plain pass-through to photoItemContent with the same argument order.
     */
    fun photoItemContentLambda(
        ha: PhotoUiState,
        tn: () -> Unit,
        vn: (Project?) -> Unit,
        i: Int,
        composer: Composer,
        i1: Int,
    ) = photoItemContent(ha, tn, vn, i, composer, i1)

    /**
     * Cancel action of the sharing modal. Its lambda is rebuilt when tn changes, and a click only
     * runs tn without touching any state.
     */
    fun CancelActionButton(
        tn: () -> Unit,
        composer: Composer,
        i: Int,
    ) {
        if (composer.shouldExecute(i and 3 != 2, i and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -687362901,
                    i,
                    -1,
                    "com.renrito.colorcatch.projects.presentation.screens.ColorSampleSharingModal.<anonymous> (ProjectView.kt:683)",
                )
            }
            val genericDialogActionType = GenericDialogActionType.NEGATIVE
            val stringResource = stringResource(R.string.cancel, composer, 6)
            // Keyed on tn, so a caller that passes a new cancel callback gets it used on the next
            // click.
            val z = composer.changed(tn)
            var currentValueOf = composer.rememberedValue()
            if (z || currentValueOf === Empty) {
                currentValueOf =
                    {
                        invokeAction(tn)
                    }

                composer.updateRememberedValue(currentValueOf)
            }
            GenericDialogAction(
                stringResource,
                currentValueOf as () -> Unit,
                genericDialogActionType,
                composer,
                384,
                0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    fun selectProjectById(
        model: ProjectViewModel,
        l: Long,
    ) = model.deletePhoto(l)

    /**
     * Delete action: a click first sets state to false and then runs tn.
     */
    fun DeleteButton(
        tn: () -> Unit,
        state: MutableState<Boolean>,
        composer: Composer,
        i: Int,
    ) {
        if (composer.shouldExecute(i and 3 != 2, i and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1127362303,
                    i,
                    -1,
                    "com.renrito.colorcatch.projects.presentation.screens.ProjectViewContent.<anonymous> (ProjectView.kt:468)",
                )
            }
            val stringResource = stringResource(R.string.delete, composer, 6)
            // Keyed on tn only; state is the one captured on the run that built the lambda.
            val zChanged = composer.changed(tn)
            var currentValueOf = composer.rememberedValue()
            if (zChanged || currentValueOf === Empty) {
                currentValueOf =
                    {
                        dismissAndInvoke(state, tn)
                    }

                composer.updateRememberedValue(currentValueOf)
            }
            GenericDialogAction(
                stringResource,
                currentValueOf as () -> Unit,
                GenericDialogActionType.NEGATIVE,
                composer,
                384,
                0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Sets the flag to false; used as the DropdownMenu's dismiss callback.
     */
    fun dismissMenu(state: MutableState<Boolean>) = setMenuExpanded(state, false)

    fun photoItemWithActionsLambda(
        ha: PhotoUiState,
        tn: () -> Unit,
        vn: (Project?) -> Unit,
        vn1: (Project?) -> Unit,
        vn3: (Project?) -> Unit,
        vn4: (Project?) -> Unit,
        composer: Composer,
        i: Int,
    ) = photoItemWithActions(ha, tn, vn, vn1, vn3, vn4, composer, i)

    fun setStateFromLongAltLambda(
        state: MutableState<Boolean>,
        state1: MutableState<Boolean>,
        l: Long,
    ) = setStateFromLongAlt(state, state1, l)

    /**
     * Runs tn; CancelActionButton's click calls it.
     */
    fun invokeAction(tn: () -> Unit) = tn()

    /**
     * The route carries the id that model.getPhotoId returns for l and the controller's context.
     * canEditSurface is always false.
     */
    fun navigateToProjectDetail(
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
     * State goes false before tn runs, so the dialog is already closed even if tn navigates away
     * or throws.
     */
    fun dismissAndInvoke(
        state: MutableState<Boolean>,
        tn: () -> Unit,
    ) {
        state.value = false
        tn.invoke()
    }

    /**
     * Builds two menu items, share as PDF and export project. Each has its own click lambda keyed
     * on model, context and ud.
     */
    fun ProjectMenuItems(
        model: ProjectViewModel,
        context: Context,
        ud: CoroutineScope,
        state: MutableState<Boolean>,
        dropdownMenu: ColumnScope,
        composer: Composer,
        i: Int,
    ) {
        if (composer.shouldExecute(i and 0x11 != 16, i and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1538896510,
                    i,
                    -1,
                    "com.renrito.colorcatch.projects.presentation.screens.TopBarWithSharingProjectMenu.<anonymous> (ProjectView.kt:136)",
                )
            }
            val shareAsPdfText = ProjectViewSingletons.shareAsPdfText()
            // All three checks run on every pass. A change to any of them rebuilds the lambda, so
            // a click uses the current model, context and scope.
            val zChanged = composer.changedInstance(model) or composer.changedInstance(context) or composer.changedInstance(ud)
            var currentValueOf = composer.rememberedValue()
            if (zChanged || currentValueOf === Empty) {
                currentValueOf =
                    {
                        shareProjectFromMenu(model, context, ud, state)
                    }

                composer.updateRememberedValue(currentValueOf)
            }
            DropdownMenuItem(
                shareAsPdfText,
                currentValueOf as () -> Unit,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                composer,
                6,
                508,
            )
            val exportProjectText = ProjectViewSingletons.exportProjectText()
            val zChanged2 = composer.changedInstance(model) or composer.changedInstance(context) or composer.changedInstance(ud)
            // The export lambda uses its own slot, separate from the share lambda, so each one is
            // cached and rebuilt independently.
            var currentValueOf2 = composer.rememberedValue()
            if (zChanged2 || currentValueOf2 === Empty) {
                currentValueOf2 =
                    {
                        exportProjectFromMenu(model, context, ud, state)
                    }

                composer.updateRememberedValue(currentValueOf2)
            }
            DropdownMenuItem(
                exportProjectText,
                currentValueOf2 as () -> Unit,
                null,
                null,
                null,
                true,
                null,
                null,
                null,
                composer,
                196614,
                476,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Plain pass-through to photoItemWithAction.
     */
    fun photoItemWithActionLambda(
        tn: () -> Unit,
        vn: (Project?) -> Unit,
        ha: PhotoUiState,
        composer: Composer,
        i: Int,
    ) = photoItemWithAction(tn, vn, ha, composer, i)

    fun ignoreLocationLambda(location: Location) = ignoreLocation(location)

    /**
     * Restart entry: reruns showColorSampleSharingModal with the arguments captured on the first
     * composition. i's lowest bit is set before it is passed through updateChangedFlags.
     */
    fun recomposeColorSampleSharingModal(
        ho: ColorSampleUiState,
        tn: () -> Unit,
        vn: (Project?) -> Unit,
        vn1: (Project?) -> Unit,
        i: Int,
        composer: Composer,
        i1: Int,
    ) {
        showColorSampleSharingModal(ho, tn, vn, vn1, composer, updateChangedFlags(i or 1))
    }

    /**
     * Restart entry for ProjectView: same arguments as before, i with its lowest bit set and
     * passed through updateChangedFlags, and i1 forwarded unchanged.
     */
    fun recomposeProjectView(
        vn: (Project?) -> Unit,
        model: ProjectViewModel,
        model1: AudioViewModel,
        controller: NavHostController,
        i: Int,
        i1: Int,
        composer: Composer,
        i2: Int,
    ) {
        ProjectView(vn, model, model1, controller, composer, updateChangedFlags(i or 1), i1)
    }

    fun ignoreLocation(it: Location) = Unit

    /**
     * Closes the menu before asking the model to share, so the menu closes before
     * shareProjectAsPDF is called. context and the composition scope ud are passed on.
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
}
