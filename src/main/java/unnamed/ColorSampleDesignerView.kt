/*
 * Builds a Compose screen for editing a color sample. It reads the selected sample, swatch colors
 * and labels from ColorSampleViewModel flows, then lays out a designer area, a tab row and a
 * bottom toolbar. It also hands an AppBarState up through appBarState on every composition. Three
 * saveable boolean flags decide whether the save dialog, the info modal and the photo picker
 * dialog are shown, and each dialog callback clears its own flag before acting. The app bar arrow,
 * the confirm button and the system back gesture all route through navigateBack, so leaving the
 * screen behaves the same from every entry point.
 */
package unnamed

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.res.painterResource
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.renrito.colorcatch.applaunching.presentation.LocalContentPadding
import com.renrito.colorcatch.applaunching.presentation.SetGestureNavBarArea
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSampleViewModel
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.customization.Customization
import com.renrito.core.standardui.components.CameraButton
import com.renrito.core.standardui.components.GalleryButton
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R

@Composable
fun ColorSampleDesignerView(
    appBarState: (AppBarState) -> Unit,
    colorSampleViewModel: ColorSampleViewModel,
    initialIndex: Int,
    confirmOnBack: Boolean = false,
    navController: NavHostController,
    onSave: (String?) -> Unit = { },
    onPhotoPicked: (Bitmap) -> Unit = { },
    onClosed: () -> Unit = { }
) {
    val context = LocalContext.current

    // rememberSaveable keeps the tab index and the three flags across configuration changes.
    // initialIndex only seeds the tab index on first composition. The same MutableState is handed
    // to both SelectedDesignerViewType and ColorSampleTabs, so they share one tab selection.
    val tabIndexState = rememberSaveable { mutableIntStateOf(initialIndex) }
    val infoModalState = rememberSaveable { mutableStateOf(false) }
    val saveDialogState = rememberSaveable { mutableStateOf(false) }
    val photoPickerState = rememberSaveable { mutableStateOf(false) }

    // activeColor may be null. In that case navigateBack does nothing, the toolbar edit view is
    // not drawn, the photo button is disabled and the info modal never appears.
    val activeColor = colorSampleViewModel.selectedSample.collectAsStateWithLifecycle().value

    SetGestureNavBarArea(isSystemBarNotHidden = true, backgroundColor = MaterialTheme.colorScheme.surfaceContainer)

    val customization = Customization.instance
    val rowItem = customization.designerSpec().itemContent()
    val tools = customization.designerSpec().items()
    // This runs on every recomposition, so the callbacks passed up always capture the current
    // activeColor rather than the one from the first composition.
    appBarState.invoke(
        AppBarState(
            actions = {
                tools.forEach {
                    // Each tool item from the designer spec is drawn by the spec's own row
                    // renderer, which also receives the view model.
                    rowItem.invoke(it, colorSampleViewModel)
                }
            },
            onNavigateBack = {
                navigateBack(
                    activeColor,
                    navController,
                    onClosed,
                    confirmOnBack,
                    saveDialogState,
                    onSave
                )
            },
            navigationIcon = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // This button calls navigateBack with the same arguments as onBackClick, so
                    // confirming and pressing the back arrow lead to identical outcomes.
                    Button(
                        onClick = {
                            navigateBack(
                                activeColor,
                                navController,
                                onClosed,
                                confirmOnBack,
                                saveDialogState,
                                onSave
                            )
                        },
                        colors = ButtonDefaults3.primaryContainerButtonColors(),
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .height(40.dp),
                        content = iconContents.buttonLabel()
                    )
                }
            },
            popBackStackOnBack = false
        ))

    // While this screen is composed, the system back gesture is intercepted. It follows the same
    // rules as the app bar, including swallowing the press when no sample is selected.
    BackHandler {
        navigateBack(
            color = activeColor,
            controller = navController,
            onLeaveSaved = onClosed,
            requireConfirmation = confirmOnBack,
            showDiscardDialog = saveDialogState,
            onLeaveAndSave = onSave
        )
    }

    if (saveDialogState.value) {
        // A missing project name becomes an empty string, so the name field starts blank instead
        // of failing.
        val themeName = colorSampleViewModel.getProjectName(context) ?: ""
        EditProjectNameModal(
            infos = stringResource(R.string.your_color_palette_will_be_saved_in_my_projects),
            discardInfos = stringResource(R.string.the_color_palette_will_be_permanently_deleted),
            projectName = themeName,
            onDiscard = fun() {
                // Every dialog callback first sets the flag to false so the modal leaves
                // composition. Leave-and-delete then pops the back stack and calls onClosed, which
                // matches what navigateBack does for a sample with no colors.
                saveDialogState.value = false
                navController.popBackStack()
                onClosed.invoke()
            },
            onDismiss = fun() {
                saveDialogState.value = false
            },
            onSaveProject = fun(value: String) {
                // Unlike the unconfirmed path in navigateBack, which passes null, saving from the
                // dialog forwards the name the user entered to onSave.
                saveDialogState.value = false
                navController.popBackStack()
                onSave.invoke(value)
            }
        )
    }

    val colors = colorSampleViewModel.colors.collectAsStateWithLifecycle().value
    val names = colorSampleViewModel.labels.collectAsStateWithLifecycle().value

    // The panels start below the app bar, which the scaffold lays over its content.
    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.surface)
            .padding(top = LocalContentPadding.current.calculateTopPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.weight(1f)
        ) {
            // The designer area takes the remaining height through weight(1f), so the tabs and
            // toolbar below keep their natural size.
            SelectedDesignerViewType(
                colorSampleEditUiState = activeColor,
                selectedDesignerViewType = tabIndexState,
                recentColorsUIStates = colors,
                colorsInOtherProjectsUIStates = names,
                isSelectedDesignerViewTypeEnabled = true,
                onTextureClick = { colorSampleViewModel.applyTexture(it) },
                onSwatchColorClick = { colorSampleViewModel.applySwatch(it) },
                onHarmonyClick = { colorSampleViewModel.applyHarmony(it) },
                isFullScreen = true
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ColorSampleTabs(tabIndexState)
        }
        // The spacers with weight 1f at both ends of this row push the edit view and the photo
        // button toward the center.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .background(colorResource(R.color.colorToolBarBackground))
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 15.dp)
        ) {
            Spacer(Modifier.weight(1f))
            // The edit view is drawn only when a sample is selected. It is 50dp on large screens
            // and 70dp otherwise. The hold callback copies its boolean straight into the info
            // flag, so a release can close the modal as well as open it. An empty sample never
            // changes the flag.
            activeColor?.let { sample ->
                ColorSampleEditView(
                    height = if (DeviceUtils.isLargeScreen(context)) 50.dp else 70.dp,
                    colorSampleUIState = sample,
                    onClickColorSampleItem = {
                        colorSampleViewModel.updateSelection(it)
                    }, onClickShowColorDetailedModal = { held ->
                        if (!sample.colorList().isEmpty()) infoModalState.value = held
                    },
                )
            }

            // The photo picker opens only when a sample has at least one color. With a null or
            // empty sample the button is disabled.
            IconButton(
                onClick = { photoPickerState.value = true },
                modifier = Modifier.size(48.dp),
                enabled = (activeColor != null && !activeColor.colorList().isEmpty()),
                colors = IconButtonDefaults2.tintedIconButtonColors(),
                content = iconContents.editIcon()
            )
            Spacer(Modifier.weight(1f))

        }
    }

    // The modal needs both the flag and a non-null sample. The name and note callbacks ignore
    // their index argument and pass only the value to the view model.
    if (infoModalState.value) {
        activeColor?.let {
            ColorSampleInfoModal(
                colorSampleUIState = it,
                onSelectColor = {
                    colorSampleViewModel.updateSelection(it)
                },
                onDismissRequest = { infoModalState.value = false },
                onDeleteTexture = {
                    colorSampleViewModel.applyTexture(null)
                },
                onDeleteColor = {
                    colorSampleViewModel.commitPosition()
                },
                onChangeColorName = { index, value ->
                    colorSampleViewModel.renameColor(value)
                },
                onChangeColorNote = { index, value ->
                    colorSampleViewModel.setColorNote(value)
                },
            )
        }
    }

    // The dialog has three entries. Camera and gallery clear the flag before forwarding the bitmap
    // to onPhotoPicked. Their close actions and the cancel action only clear the flag.
    if (photoPickerState.value) {
        GenericDialog(
            title = stringResource(R.string.visualize_your_color_choice),
            actions = listOf(
                {
                    CameraButton(PermissionDisplayType.CUSTOM, iconContents.cameraIcon(),
                        onBitmapPicked = {
                            photoPickerState.value = false
                            onPhotoPicked.invoke(it)
                        }, onPickCancelled = { photoPickerState.value = false })
                },
                {
                    GalleryButton(PermissionDisplayType.CUSTOM, iconContents.galleryIcon(),
                        onBitmapPicked = {
                            photoPickerState.value = false
                            onPhotoPicked.invoke(it)
                        }, onPickCancelled = { photoPickerState.value = false })
                },
                {
                    GenericDialogAction(
                        text = stringResource(R.string.cancel),
                        onClick = { photoPickerState.value = false },
                        type = GenericDialogActionType.MAIN
                    )
                }
            )
        )
    }

}

// An empty sample is left directly; otherwise either the save dialog is shown or the screen is left without a project name.
private fun navigateBack(
    color: ColorSampleUiState?,
    controller: NavHostController,
    onLeaveSaved: () -> Unit,
    requireConfirmation: Boolean,
    showDiscardDialog: MutableState<Boolean>,
    onLeaveAndSave: (String?) -> Unit
) {
    // With a null sample nothing happens. Because the system back is already intercepted, that
    // press is swallowed. For example, a sample with zero colors pops the back stack and calls
    // onLeaveSaved. With three colors and requireConfirmation true, only the dialog flag is set.
    // With three colors and requireConfirmation false, the back stack is popped and onLeaveAndSave
    // receives null. Popping always happens before the callback runs.
    color?.let {
        if (it.colorList().isEmpty()) {
            controller.popBackStack()
            onLeaveSaved.invoke()
        } else if (requireConfirmation) {
            showDiscardDialog.value = true
        } else {
            controller.popBackStack()
            onLeaveAndSave.invoke(null)
        }
    }
}

/**
 * Icons and labels of the designer: the confirm button of the app bar, the photo button of the
 * toolbar and the camera and gallery rows of the photo dialog.
 */
private object iconContents {
    fun buttonLabel(): @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Check, contentDescription = stringResource(R.string.save))
    }

    fun editIcon(): @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.ic_a_photo_take), contentDescription = null)
    }

    fun cameraIcon(): @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(painter = painterResource(R.drawable.ic_a_photo_take), contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text(text = stringResource(R.string.take_a_photo))
        }
    }

    fun galleryIcon(): @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(painter = painterResource(R.drawable.ic_photo_gallery_outlined), contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text(text = stringResource(R.string.choose_a_photo))
        }
    }
}
