/*
 * Builds the painting screen, where a photo is painted with colors picked from swatches, a library
 * or harmonies, and wires every gesture and control to PaintingViewModel. PaintingView collects
 * the view model's flows, hands the app bar content to the host through appBarState, and picks one
 * of two layouts. Tablets in landscape get a side color panel and a bottom toolbar; everything
 * else gets the photo above a collapsible color sheet. The selected tool, the color-info flag and
 * the designer tab are state objects created in PaintingView and shared with
 * ColorSelectionBottomSheet, so changes made in either place reach the other. Every exit goes
 * through handleBack, which either asks a new project for a name or pops the screen and reports
 * the save.
 */
package com.renrito.colorcatch.painting.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.renrito.colorcatch.applaunching.presentation.SetGestureNavBarArea
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchSettingsViewModel
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchesSettingsMultipleSelect
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import com.renrito.colorcatch.core.tips.domain.CXTipHolder
import com.renrito.colorcatch.customization.Customization
import com.renrito.colorcatch.painting.presentation.components.PaintingTools
import com.renrito.colorcatch.painting.presentation.components.ToolsRow
import com.renrito.colorcatch.painting.presentation.viewmodels.PaintingViewModel
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R
import kotlin.math.max
import unnamed.AppBarState
import unnamed.ButtonDefaults3
import unnamed.SelectedDesignerViewType
import unnamed.ColorSampleUiState
import unnamed.ColorSampleInfoModal
import unnamed.ColorSampleEditView
import unnamed.ColorSampleTabs
import unnamed.DeviceUtils
import unnamed.EditProjectNameModal
import unnamed.GenericDialog
import unnamed.GenericDialogAction
import unnamed.IconButtonDefaults2
import unnamed.TipMessages
import unnamed.visible

/**
 * Root of the painting screen. It is driven by flows from the view model, while the tool, the
 * modal flags and the designer tab live in local Compose state that survives recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaintingView(
    appBarState: (AppBarState) -> Unit,
    paintingViewModel: PaintingViewModel,
    isNewProject: Boolean = false,
    isEditable: Boolean = true,
    navController: NavHostController,
    onSave: (String?) -> Unit,
    onDiscard: () -> Unit
) {
    val context = LocalContext.current
    // Designer tab shown in the color panel, starting on swatches. It is plain remember, so unlike
    // the tool it is not restored after the activity is recreated.
    val selectedDesignerViewType = remember {
        mutableIntStateOf(ColorSelectionViewType.Swatches.id)
    }
    // Both flags use rememberSaveable, so an open color-info sheet or name modal reappears after
    // rotation.
    val showColorInfo = rememberSaveable { mutableStateOf(false) }
    val isProjectNameModalShown = rememberSaveable { mutableStateOf(false) }
    // Nullable sample state. Every block that needs colors checks for null and renders nothing
    // until it arrives.
    val uiState = paintingViewModel.currentSampleFlow.collectAsStateWithLifecycle().value
    // Keeps the painting state collected while the screen is shown
    paintingViewModel.redrawTriggerFlow.collectAsStateWithLifecycle().value
    val brushSize = paintingViewModel.selectedToolFlow.collectAsStateWithLifecycle().value
    val polygonPaths = paintingViewModel.polygonPointsFlow.collectAsStateWithLifecycle().value
    val isPredicting = paintingViewModel.isConnectedFlow.collectAsStateWithLifecycle().value
    val hasLoadFailed = paintingViewModel.deviceMissingFlow.collectAsStateWithLifecycle().value
    val isSaving = paintingViewModel.isBusyFlow.collectAsStateWithLifecycle().value
    // Stored as a tool id rather than the enum so it can be saved. It starts at DISABLED, so no
    // gesture edits the photo until a tool is chosen.
    val selectedTool = rememberSaveable { mutableIntStateOf(PaintingTools.DISABLED.id) }
    val tipHolder = remember { CXTipHolder() }
    val configuration = LocalConfiguration.current
    // Orientation is inferred from the dp size. A square screen counts as portrait.
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp
    // Computed once when the screen enters composition and kept across recompositions.
    val isTablet = remember {
        DeviceUtils.isTablet(context)
    }
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    // Inspection mode covers previews. There the view model lifecycle hooks are skipped.
    if (!LocalInspectionMode.current) {
        // Keyed on Unit, so onScreenShown runs once when the screen enters composition and dispose
        // runs once when it leaves, not on recompositions.
        DisposableEffect(Unit) {
            paintingViewModel.onShow()
            onDispose { paintingViewModel.stopObserving() }
        }
    }

    // System back takes the same path as the app bar arrow and back button, so a new project
    // always gets the naming modal.
    BackHandler {
        handleBack(isSaving, isNewProject, isProjectNameModalShown, navController, onSave)
    }

    // Colors the system bars to match the toolbar surface while this screen is shown.
    SetGestureNavBarArea(true, MaterialTheme.colorScheme.surfaceContainer)

    // The app bar actions come from the customization config, and each one is rendered by the
    // config's own content function with the view model and saving flag.
    val actionContent = Customization.config.paintingAppBar.actionContent
    val actions = Customization.config.paintingAppBar.actions
    // A fresh AppBarState is pushed to the host on every recomposition, so the actions always see
    // the current isSaving value.
    appBarState(
        AppBarState(
            {
                for (action in actions) {
                    actionContent(action, paintingViewModel, isSaving)
                }
            },
            {
                handleBack(isSaving, isNewProject, isProjectNameModalShown, navController, onSave)
            },
            false,
            {
                Button(
                    onClick = {
                        handleBack(isSaving, isNewProject, isProjectNameModalShown, navController, onSave)
                    },
                    modifier = Modifier
                        .height(36.dp)
                        .testTag("painting_back_button"),
                    enabled = true,
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults3.primaryContainerButtonColors(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            }
        )
    )

    // Naming modal shown when leaving a new project. Its three callbacks discard the project,
    // cancel back to painting, or save under the entered name.
    if (isProjectNameModalShown.value) {
        val title = stringResource(R.string.your_color_palette_will_be_saved_in_my_projects)
        val message = stringResource(R.string.the_photo_will_be_permanently_deleted)
        // The view model proposes a default name. When it returns null the field starts empty.
        val projectName = paintingViewModel.getProjectName(LocalContext.current) ?: ""

        EditProjectNameModal(
            title,
            message,
            projectName,
            {
                // Discard closes the modal, leaves the screen without onSave, and then reports the
                // discard.
                isProjectNameModalShown.value = false
                navController.popBackStack()
                onDiscard()
            },
            {
                // Cancel only hides the modal and stays on the painting screen.
                isProjectNameModalShown.value = false
            },
            { name ->
                isProjectNameModalShown.value = false
                navController.popBackStack()
                onSave(name)
            })
    }

    // The info sheet needs both the flag and a loaded sample state; if the state is still null the
    // flag stays set and the sheet appears once data arrives.
    if (showColorInfo.value) {
        if (uiState != null) {
            ColorSampleInfoModal(
                uiState,
                isEditable,
                {
                    paintingViewModel.setColorPosition(it)
                },
                {
                    showColorInfo.value = false
                },
                {
                    // Passing null to setTexture clears the texture of the current colour.
                    paintingViewModel.setTexture(null)
                },
                {
                    paintingViewModel.resetColor()
                },
                { _, name ->
                    paintingViewModel.setColorName(name)
                },
                { _, note ->
                    paintingViewModel.setColorNote(note)
                },
            )
        }
    }

    // Swatch settings can be opened from the load-failure dialog below. The sheet state is created
    // unconditionally so it is ready whenever that happens.
    val showSwatchSettings = rememberSaveable { mutableStateOf(false) }
    val state = rememberModalBottomSheetState()

    // Shown while the view model reports a load failure. Both buttons clear it through
    // dismissLoadFailedDialog, and the swatches button also opens the swatch settings sheet.
    if (hasLoadFailed) {
        GenericDialog(
            stringResource(R.string.colorcatch),
            content = {},
            actions = listOf<@Composable () -> Unit>(
                {
                    GenericDialogAction(
                        stringResource(R.string.swatches),
                        {
                            paintingViewModel.clearDeviceMissing()
                            showSwatchSettings.value = true
                        },
                        GenericDialogActionType.NORMAL
                    )
                },
                {
                    GenericDialogAction(
                        stringResource(R.string.ok),
                        {
                            paintingViewModel.clearDeviceMissing()
                        },
                        GenericDialogActionType.NORMAL
                    )
                }
            )
        )
    }

    if (showSwatchSettings.value) {
        // Previews cannot use Hilt, so a model is constructed directly with a null argument there.
        val model: SwatchSettingsViewModel =
            if (LocalInspectionMode.current) SwatchSettingsViewModel(null) else hiltViewModel()
        // This call sits in composition rather than an effect, so it runs on every recomposition
        // of this branch while the sheet is shown.
        model.loadSwatches()
        // Window insets are zeroed so the sheet content reaches the screen edge. The Box inside
        // then adds navigation bar padding itself.
        ModalBottomSheet(
            onDismissRequest = { showSwatchSettings.value = false },
            sheetState = state,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
        )
        {
            Box(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(bottom = 30.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The swatch list is collected from the settings model. A change applies the color
                // with the auto-sorting value given by the component, and the other callback
                // toggles the selected swatches.
                SwatchesSettingsMultipleSelect(
                    model.swatchItemsFlow.collectAsStateWithLifecycle().value,
                    { color, _ ->
                        // A change toggles whether the swatch is searched.
                        model.applySwatchChanges(
                            color
                        )
                    },
                    {
                        model.toggleSelectedSwatches()
                    },
                )
            }
        }
    }

    // Keyed on the tool id, so the view model hears every tool change, including the initial
    // DISABLED on first composition.
    LaunchedEffect(key1 = selectedTool.intValue) {
        paintingViewModel.selectTool(selectedTool.intValue)
    }

    // Side-panel layout. A third of the width holds the color panel, the rest holds the photo, and
    // an 80 dp bar along the bottom holds the sample row and the toolbar.
    if (isTablet && isLandscape) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds()
                .background(Color.Gray)
        ) {

            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                Box(
                    modifier = Modifier
                        .width(screenWidth * 0.33333334f)
                        .fillMaxHeight()
                ) {

                    if (uiState != null) {
                        // The final true marks this as the side panel, which hides the sheet's own
                        // toolbar, sample row and collapse button because the bottom bar here
                        // provides them.
                        ColorSelectionBottomSheet(
                            paintingViewModel,
                            uiState,
                            tipHolder,
                            isEditable,
                            selectedDesignerViewType,
                            showColorInfo,
                            selectedTool,
                            true
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clipToBounds()
                ) {

                    // Nothing is drawn until both the bitmap and the sample state exist. The
                    // bitmap is wrapped with asImageBitmap on each recomposition.
                    val bitmap = paintingViewModel.painter?.getResultBitmap()
                    if (bitmap != null && uiState != null) {
                        Box(contentAlignment = Alignment.Center) {
                            PhotoEditingView(
                                uiState,
                                tipHolder,
                                selectedTool,
                                isEditable,
                                brushSize,
                                isPredicting,
                                bitmap.asImageBitmap(),
                                polygonPaths,
                                { start, end, size, erase ->
                                    val tool = selectedTool.intValue
                                    // Strokes are routed by the current tool: brush paints, eraser
                                    // erases, and strokes made with any other tool are dropped.
                                    if (tool == PaintingTools.BRUSH.id) {
                                        paintingViewModel.paintLine(start, end, size)
                                    } else if (tool == PaintingTools.ERASER.id) {
                                        paintingViewModel.eraseLine(start, end, size, erase)
                                    }
                                },
                                {
                                    paintingViewModel.updateCurrentSample()
                                },
                                {
                                    paintingViewModel.addPolygonPoint(it)
                                },
                                { isClosed ->
                                    val tool = selectedTool.intValue
                                    // Closing a polygon commits it by tool. Plus adds the area,
                                    // minus subtracts it using whether the shape was closed, and
                                    // each shows its tip first.
                                    if (tool == PaintingTools.POLYGON_PLUS.id) {
                                        tipHolder.showTip(context, TipMessages.polygonPlusTip())
                                        paintingViewModel.paintPolygon()
                                    } else if (tool == PaintingTools.POLYGON_MINUS.id) {
                                        tipHolder.showTip(context, TipMessages.polygonMinusTip())
                                        paintingViewModel.erasePolygon(isClosed)
                                    }
                                },
                                {
                                    paintingViewModel.paintWithMagicWand(it)
                                },
                                { index, selected ->
                                    paintingViewModel.changeMagicPaintLevel(index, selected)
                                }
                            )
                            // Overlaid on the photo and hidden through visible(isSaving), so it
                            // only appears during a save.
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(35.dp)
                                    .visible(isSaving)
                            )
                        }
                    }
                }

            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .shadow(10.dp, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(
                        colorResource(R.color.colorToolBarBackground),
                        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 4.dp)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        if (uiState != null) {

                            ColorSampleEditView(
                                60.dp,
                                uiState,
                                isEditable,
                                {
                                    // Color taps are ignored while a save is running so the
                                    // selection cannot change mid-save.
                                    if (!isSaving) {
                                        paintingViewModel.setColorPosition(it)
                                    }
                                },
                                {
                                    showColorInfo.value = it
                                })
                        }
                    }
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Read-only projects get no toolbar, so selectedTool stays at its initial
                        // DISABLED value and the photo cannot be edited.
                        if (isEditable)
                            ToolsRow(
                                40.dp,
                                selectedTool,
                                { tool ->
                                    if (!isSaving) {
                                        // The flow's current value is read at click time rather
                                        // than the collected uiState, so a color chosen in the
                                        // same frame is seen. A tool that needs a color while none
                                        // is selected gets a persistent high-priority error tip
                                        // and falls back to DISABLED.
                                        if (PaintingTools.fromId(tool).requiresColor &&
                                            paintingViewModel.currentSampleFlow.value?.selectedColor == null
                                        ) {
                                            tipHolder.addTip(
                                                context,
                                                TipMessages.selectColorTip(),
                                                true,
                                                CXTipHolder.Priority.HIGH,
                                                CXTipHolder.TipDisplayType.ERROR,
                                                persistent = true
                                            )
                                            selectedTool.intValue = PaintingTools.DISABLED.id
                                        } else {
                                            selectedTool.intValue = tool
                                            // After accepting a tool, the last sample is selected
                                            // if none is. For example, 3 colors select position 2,
                                            // and an empty list or a null state selects 0 because
                                            // of max(0, size - 1).
                                            if (paintingViewModel.currentSampleFlow.value?.selectedColor == null) {
                                                val size = paintingViewModel.currentSampleFlow.value?.colors?.size ?: 1
                                                paintingViewModel.setColorPosition(max(0, size - 1))
                                            }
                                        }
                                    }
                                })
                    }
                }

            }
        }
    } else {

        // Phone and portrait layout. The photo row takes all the height the color sheet leaves,
        // and the sheet sizes itself below it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds()
                .background(Color.Gray)
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                val bitmap = paintingViewModel.painter?.getResultBitmap()
                if (bitmap != null && uiState != null) {
                    Box(contentAlignment = Alignment.Center) {
                        PhotoEditingView(
                            uiState,
                            tipHolder,
                            selectedTool,
                            isEditable,
                            brushSize,
                            isPredicting,
                            bitmap.asImageBitmap(),
                            polygonPaths,
                            { start, end, size, erase ->
                                val tool = selectedTool.intValue
                                if (tool == PaintingTools.BRUSH.id) {
                                    paintingViewModel.paintLine(start, end, size)
                                } else if (tool == PaintingTools.ERASER.id) {
                                    paintingViewModel.eraseLine(start, end, size, erase)
                                }
                            },
                            {
                                paintingViewModel.updateCurrentSample()
                            },
                            {
                                paintingViewModel.addPolygonPoint(it)
                            },
                            { isClosed ->
                                val tool = selectedTool.intValue
                                if (tool == PaintingTools.POLYGON_PLUS.id) {
                                    tipHolder.showTip(context, TipMessages.polygonPlusTip())
                                    paintingViewModel.paintPolygon()
                                } else if (tool == PaintingTools.POLYGON_MINUS.id) {
                                    tipHolder.showTip(context, TipMessages.polygonMinusTip())
                                    paintingViewModel.erasePolygon(isClosed)
                                }
                            },
                            {
                                paintingViewModel.paintWithMagicWand(it)
                            },
                            { index, selected ->
                                paintingViewModel.changeMagicPaintLevel(index, selected)
                            }
                        )
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(35.dp)
                                .visible(isSaving)
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                if (uiState != null) {
                    ColorSelectionBottomSheet(
                        paintingViewModel,
                        uiState,
                        tipHolder,
                        isEditable,
                        selectedDesignerViewType,
                        showColorInfo,
                        selectedTool
                    )
                }
            }
        }
    }
}

/**
 * Color panel shared by both layouts. As a bottom sheet it carries the toolbar, the sample row and
 * an animated collapsible designer area. As a side panel (isSidePanel) it shows only the designer
 * area at full height. Expansion and tool choice are kept mutually exclusive here.
 */
@Composable
fun ColorSelectionBottomSheet(
    paintingViewModel: PaintingViewModel,
    colorSampleUIState: ColorSampleUiState,
    tipHolder: CXTipHolder,
    isEditable: Boolean,
    selectedDesignerViewType: MutableIntState,
    showColorInfo: MutableState<Boolean>,
    selectedTool: MutableIntState,
    isSidePanel: Boolean = false
) {
    // Starts expanded, and uses plain remember, so it resets to expanded whenever this composable
    // re-enters composition.
    val isExpanded = remember { mutableStateOf(true) }
    val context = LocalContext.current
    // Animates the designer area between 0 and 380 dp over 300 ms whenever isExpanded flips.
    val sheetHeight by animateDpAsState(
        if (!isExpanded.value) 0.dp else 380.dp,
        tween(300)
    )
    val isSaving = paintingViewModel.isBusyFlow.collectAsStateWithLifecycle().value
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp
    val isTablet = remember {
        DeviceUtils.isTablet(context)
    }

    // Expanding the sheet always drops the current tool. This also runs on first composition, so
    // the screen opens with no tool active.
    LaunchedEffect(isExpanded.value) {
        if (isExpanded.value) {
            selectedTool.intValue = PaintingTools.DISABLED.id
        }
    }

    // Keyed on the whole state object, so it re-runs on every new state value. Whenever no color
    // is selected it forces the sheet open and the tool off, so a color must be chosen before
    // painting resumes.
    LaunchedEffect(colorSampleUIState) {
        if (colorSampleUIState.selectedColor == null) {
            isExpanded.value = true
            selectedTool.intValue = PaintingTools.DISABLED.id
        }
    }

    // Fires when the tab id changes, including via the settings tip action below.
    LaunchedEffect(selectedDesignerViewType.intValue) {
        if (selectedDesignerViewType.intValue == ColorSelectionViewType.Settings.id) {
            tipHolder.showTip(context, TipMessages.swatchSettingsTip())
        }
    }

    // Rounded content and a fully rounded outline in side-panel mode; otherwise square content
    // with only the top corners rounded.
    val contentShape = if (isLandscape && isTablet) {
        RoundedCornerShape(24.dp)
    } else {
        RoundedCornerShape(0.dp)
    }
    val sheetShape = if (isTablet && isLandscape) {
        RoundedCornerShape(16.dp)
    } else {
        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    }

    Box(
        modifier = Modifier.then(
            if (isTablet && isLandscape) {
                // Insets the floating side panel from the screen edges; the 88 dp top leaves room
                // above it.
                Modifier.padding(start = 24.dp, top = 88.dp, end = 24.dp, bottom = 44.dp)
            } else {
                Modifier
            }
        ),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(10.dp, sheetShape, clip = false)
                .clip(sheetShape)
                .background(getBottomSheetBackground(isTablet, isLandscape), sheetShape)
        ) {
            // The side panel layout already shows PaintingToolbar in its bottom bar, so here it
            // appears only in sheet mode.
            if (isEditable && !isSidePanel) {
                ToolsRow(
                    selectedTool = selectedTool,
                    onSelectTool = { tool ->
                        if (!isSaving) {
                            if (PaintingTools.fromId(tool).requiresColor &&
                                paintingViewModel.currentSampleFlow.value?.selectedColor == null
                            ) {
                                tipHolder.addTip(
                                    context,
                                    TipMessages.selectColorTip(),
                                    true,
                                    CXTipHolder.Priority.HIGH,
                                    CXTipHolder.TipDisplayType.ERROR,
                                    persistent = true
                                )
                                // A refused tool reopens the sheet so the user can pick a color.
                                isExpanded.value = true
                                selectedTool.intValue = PaintingTools.DISABLED.id
                            } else {
                                // An accepted tool collapses the sheet to free the photo for
                                // drawing. Because of the expansion effect above, reopening it
                                // turns the tool off again.
                                isExpanded.value = false
                                selectedTool.intValue = tool
                                if (paintingViewModel.currentSampleFlow.value?.selectedColor == null) {
                                    val size = paintingViewModel.currentSampleFlow.value?.colors?.size ?: 1
                                    paintingViewModel.setColorPosition(max(0, size - 1))
                                }
                            }
                        }
                    },
                    modifier = Modifier.padding(vertical = 5.dp)
                )
            }

            if (!isSidePanel) {
                Row(
                    modifier = Modifier
                        .padding(top = 10.dp, bottom = 10.dp)
                        .fillMaxWidth()
                        .height(if (DeviceUtils.isSmallScreen(context)) 40.dp else 70.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                    Box(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        // While saving, the button can only collapse the sheet, never expand it.
                        IconButton(
                            onClick = {
                                if (!isSaving) {
                                    isExpanded.value = !isExpanded.value
                                } else {
                                    isExpanded.value = false
                                }
                            },
                            colors = IconButtonDefaults2.tintedIconButtonColors()
                        ) {
                            Icon(
                                if (isExpanded.value) Icons.Default.ExpandMore else Icons.Default.ExpandLess,
                                if (isExpanded.value) "Collapse" else "Expand"
                            )
                        }
                    }
                    // The row collects the view model's flow itself, so it may see a newer value
                    // than the colorSampleUIState parameter.
                    val uiState = paintingViewModel.currentSampleFlow.collectAsStateWithLifecycle().value
                    if (uiState != null) {
                        ColorSampleEditView(
                            if (DeviceUtils.isSmallScreen(context)) 40.dp else 70.dp,
                            uiState,
                            isEditable,
                            { position ->
                                if (!isSaving) {
                                    paintingViewModel.setColorPosition(position)
                                    // A position equal to the color count is one past the last
                                    // existing index. Choosing it opens the sheet so a color can
                                    // be picked for it.
                                    if (position == uiState.colors.size) {
                                        isExpanded.value = true
                                    }
                                }
                            },
                            { show ->
                                if (!isSaving) {
                                    showColorInfo.value = show
                                }
                            }
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                }
            }

            // Action shown with the swatch settings tip; opens the settings view
            val settingsTipAction: @Composable () -> Unit = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp)
                            .clickable {
                                // Switches the designer to the settings tab, which also triggers
                                // the settings tip effect above.
                                selectedDesignerViewType.intValue = ColorSelectionViewType.Settings.id
                            },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painterResource(ColorSelectionViewType.Settings.iconRes),
                            null,
                            Modifier.height(20.dp),
                            MaterialTheme.colorScheme.primary
                        )
                        Text(
                            ColorSelectionViewType.Settings.getTitle(LocalContext.current),
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 9.sp,
                            lineHeight = 16.sp
                        )
                    }
                }
            }

            // Side panel content fills the height; in sheet mode it follows the animated height,
            // reaching 0 dp when collapsed.
            Column(
                modifier = Modifier
                    .then(
                        if (isTablet && isLandscape) {
                            Modifier.fillMaxHeight()
                        } else {
                            Modifier.height(sheetHeight)
                        }
                    )
                    .clip(contentShape)
            ) {
                // Weighted with fill so the design panel takes whatever height the tab bar below
                // leaves.
                Row(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface)
                        .weight(1f, true)
                ) {
                    val uiState = paintingViewModel.currentSampleFlow.collectAsStateWithLifecycle().value
                    val swatchColors = paintingViewModel.colorListFlow.collectAsStateWithLifecycle().value
                    val harmonyColors = paintingViewModel.paletteListFlow.collectAsStateWithLifecycle().value
                    // Every color edit from the panel is forwarded to the view model. Picking a
                    // swatch also queues the swatch settings tip with the shortcut action defined
                    // above.
                    SelectedDesignerViewType(
                        uiState,
                        true,
                        selectedDesignerViewType,
                        swatchColors,
                        harmonyColors,
                        isEditable,
                        onSwatchColorClick = { colorId ->
                            tipHolder.addTip(
                                context,
                                TipMessages.swatchSettingsTip(),
                                action = settingsTipAction
                            )
                            paintingViewModel.setSwatchColor(colorId)
                        },
                        onTextureClick = { colorId ->
                            paintingViewModel.setTexture(colorId)
                        },
                        onHarmonyClick = { harmonyUIState ->
                            paintingViewModel.applyHarmony(harmonyUIState)
                        },
                        onAutoLightingChanged = {
                            paintingViewModel.setEditingState(it)
                        },
                        onSurfaceLightingChanged = {
                            paintingViewModel.setSurfaceLighting(it)
                        },
                        onTextureScaleChanged = {
                            paintingViewModel.setTextureScale(it)
                        },
                        onTextureRotationChanged = {
                            paintingViewModel.setTextureRotation(it)
                        }
                    )
                }
                Row {
                    ColorSampleTabs(selectedDesignerViewType, true)
                }
            }
        }
    }
}

/**
 * Back is ignored while saving. A new project opens the naming modal instead of leaving, so the
 * name is collected first; any other project leaves and reports a save with no name.
 */
fun handleBack(
    isSaving: Boolean,
    isNewProject: Boolean,
    isProjectNameModalShown: MutableState<Boolean>,
    navController: NavHostController,
    onSave: (String?) -> Unit
) {
    if (!isSaving) {
        if (isNewProject) {
            isProjectNameModalShown.value = true
            return
        }
        navigateBack(navController, onSave, null)
    }
}

/**
 * Pops the screen first, then reports the save with the given name, null when the project already
 * exists.
 */
fun navigateBack(navController: NavHostController, onSave: (String?) -> Unit, projectName: String?) {
    navController.popBackStack()
    onSave(projectName)
}

/**
 * Toolbar background in sheet mode. It is transparent in the tablet landscape panel so the gray
 * backdrop and rounded content show through.
 */
@Composable
fun getBottomSheetBackground(isTablet: Boolean, isLandscape: Boolean): Color {
    var background = colorResource(R.color.colorToolBarBackground)
    if (isTablet && isLandscape) {
        background = Color.Transparent
    }
    return background
}
