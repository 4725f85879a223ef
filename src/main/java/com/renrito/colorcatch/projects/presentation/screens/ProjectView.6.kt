/*
 * Shows one project by reading its state from ProjectViewModel and audio playback and recording
 * state from AudioViewModel, then sending every user action in ProjectViewContent back to the view
 * model. Each action gets the navigation controller, context or coroutine scope it needs. An
 * import view model scoped to the activity signals when the project must be reloaded. Effects
 * register the sharing top bar and point the audio player at the project's audio file whenever its
 * name changes. Nothing is drawn until project state is non-null.
 */
package com.renrito.colorcatch.projects.presentation.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.renrito.colorcatch.applaunching.presentation.SetGestureNavBarArea
import com.renrito.colorcatch.core.import_export.presentation.viewmodels.ImportViewModel
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel
import com.renrito.core.audio.presentation.viewmodels.AudioViewModel
import com.renrito.core.location.data.models.Location
import unnamed.AppBarState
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

    val audio by audioViewModel.currentFileFlow.collectAsState()
    val recState by audioViewModel.recordingStateFlow.collectAsState()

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
            projectViewModel.loadProject(projectViewModel.project?.id)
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
    LaunchedEffect(state?.audioFileName) {
        val file = state?.audioFileName
        if (file != null) {
            audioViewModel.setCurrentFile(File(context.filesDir, file))
        }
    }

    // The early return comes after the effects, so they are registered even while project state is
    // still null.
    val projectState = state ?: return

    val audioState = recState

    ProjectViewContent(
        state = projectState,
        navController = navController,
        onAddImage = { projectViewModel.onImageBitmap(it, navController) },
        onImageAdded = { bitmap, orientationDeg ->
            projectViewModel.onImageAdded(bitmap, orientationDeg, navController)
        },
        onNavigateToSwatches = { projectViewModel.onNavigateToSwatches(navController) },
        onSelectContact = { projectViewModel.onSelectContact(it) },
        onSelectLocation = { projectViewModel.onSelectLocation(it) },
        onUpdateRemarks = { projectViewModel.updateFinalRemarks(it) },
        audio = audioState,
        onAudioStopped = { record ->
            audioViewModel.stoppedPlaying(projectViewModel, audio, record)
        },
        onLeaveProjectScreen = { projectViewModel.removeEmptySwatches(navController) },
        onOpenSwatch = { swatchId ->
            projectViewModel.onOpenedSwatch(swatchId)
        },
        onNavigateToAddSwatch = { imageId ->
            projectViewModel.onNavigateToNewSwatch(imageId, navController)
        },
        onChangeImageName = { projectViewModel.onChangeImageName(it) },
        onRenameProject = { projectViewModel.onRenameProject(it) },
        onLocationUseCurrent = { imageId ->
            projectViewModel.useCurrentLocation(imageId, context, scope)
        },
        onLocationSave = { imageId ->
            projectViewModel.saveImageLocation(imageId, context, scope)
        },
        onLocationClear = { imageId ->
            projectViewModel.clearImageLocation(imageId, context, scope)
        },
        onLocationPick = { imageId ->
            projectViewModel.onPickLocation(imageId, context, scope)
        })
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
