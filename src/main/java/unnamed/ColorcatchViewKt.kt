/*
 * Renders the screen for a colour-capture device. While the device is disconnected or connecting,
 * only a connection view shows. Otherwise a column shows closest swatch matches, colour text, the
 * device image with a draggable sample marker, side columns of main colours and saved samples,
 * device info and control buttons. ColorcatchView reads all device data from ColorPickerViewModel
 * flows, collected with lifecycle awareness, and sends every user action back as a view model
 * call. SwatchSettingsViewModel supplies the selected swatch ids and drives the swatch bottom
 * sheet. A DisposableEffect registers the connection observer on entry and hands its cleanup to
 * ColorcatchDisposable.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Settings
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renrito.colorcatch.applaunching.presentation.LocalFullScreen
import com.renrito.colorcatch.colordesign.presentation.components.colorcatch.ColorcatchConnectionView
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchSettingsViewModel
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchesSettingsMultipleSelect
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.cxcolorcatch.CCDevice
import com.renrito.cxcolorcatch.ColorMeasurement
import com.renrito.nipponpaintcolourcreations.R

/**
 * Draws one colour tile that fills its parent and shows a gray border only when selectedColor ==
 * color, which compares with equals. A click passes this tile's own measurement, not the selected
 * one, so the caller decides what selecting means.
 */
@Composable
fun CC4ColorView(
    color: ColorMeasurement,
    selectedColor: ColorMeasurement?,
    onSelectColor: (ColorMeasurement) -> Unit,
) {
    // One shape serves both clip and border, so the outline follows the same rounded corners that
    // clip the background.
    val borderOnSelection = RoundedCornerShape(10.dp)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(borderOnSelection)
            .border(2.dp, if (selectedColor == color) Color.Gray else Color.Transparent, borderOnSelection)
            .clickable {
                onSelectColor.invoke(color)
            }
            .background(Color(color.rgb.toColorInt()))
    )
}

/**
 * Draws nothing unless both the picked colour and the offset are present. The offset is multiplied
 * by the screen density, passed through pxToDp, and shifted back by pxToDp(82f). This lines up the
 * canvas point (82, 82), where the red square is centred, with the picked spot. For example, at
 * density 2 an offset of (50, 30) becomes (100, 60) before conversion.
 */
@Composable
fun ColorcatchMagnifyingGlass(pickedColor: PickedColor?, offset: Offset? = null) {
    if(pickedColor == null || offset == null) return

    val x = offset.x
    val y = offset.y
    val density = LocalDensity.current
    val x_scaled = x * density.density
    val y_scaled = y * density.density
    Box(modifier = Modifier.offset(pxToDp(x_scaled) - pxToDp(82f), pxToDp(y_scaled) - pxToDp(82f))) {
        val magnifying_glass = painterResource(R.drawable.magnifying_glass)
        Image(
            painter = magnifying_glass,
            contentDescription = "Magnifying glass",
        )
        // The canvas takes the magnifying image's size, so its coordinates match the image's
        // top-left corner.
        Canvas(Modifier.matchParentSize()) {

            // strokeRadius is the full side of the square in pixels, pickedColor.size times
            // density. The top-left subtracts half of it so the square stays centred on (82, 82).
            // For example, size 10 at density 2 gives a 20 px side and a top-left of (72, 72).
            val strokeRadius = pickedColor.size * this.density
            val ringRadius = 82f;
            // The 82 is used directly as pixels here, while the size and the 2-unit stroke width
            // are scaled by density.
            drawRect(
                color = Color.Red,
                topLeft = Offset(ringRadius - strokeRadius / 2, ringRadius  - strokeRadius / 2),
                size = Size(pickedColor.size * this.density, pickedColor.size * this.density),
                style = Stroke(
                    width = 2 * this.density
                )
            )
            // Rect border
        }
    }
}

/**
 * Returns at once when uiState is null; past that check only its nullness matters in this body.
 * The MutableIntState parameter is not read here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColorcatchView(
    uiState:ColorSampleUiState?, // If non-null, ColorcatchView is shown
    selectedDesignerViewType: MutableIntState,
    onSwatchColorClick: (Long) -> Unit
) {
    uiState ?: return
    // In preview (inspection mode) both view models are built directly with null; at runtime Hilt
    // supplies them.
    val swatchSettingsViewModel: SwatchSettingsViewModel = if (LocalInspectionMode.current)
        SwatchSettingsViewModel(null)
    else
        hiltViewModel()

    // This call sits in the composable body, so it runs each time ColorcatchView recomposes, not
    // once.
    swatchSettingsViewModel.loadSwatches()

    val viewModel: ColorPickerViewModel = if (LocalInspectionMode.current)
        ColorPickerViewModel(null)
    else
        hiltViewModel()

    // Skipped in preview. The Unit key runs the effect once per entry into composition: it
    // registers the connection observer, and ColorcatchDisposable.dispose runs when the view
    // leaves.
    if (!LocalInspectionMode.current) {
        DisposableEffect(Unit) {
            viewModel.registerConnectionObserver()

            // onDispose lambda to clean up
            ColorcatchDisposable(viewModel)
        }
    }

    val clipboardManager = LocalClipboardManager.current
    // rememberSaveable keeps the sheet-open flag across configuration changes; several paths below
    // set it to true.
    val showSwatchesBottomSheet = rememberSaveable {
        mutableStateOf(false)
    }
    // With skipPartiallyExpanded false, the sheet may rest at a partial height before full
    // expansion.
    val modalSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )

    // Each value below is a snapshot that triggers recomposition when its flow emits. Collection
    // pauses while the lifecycle is below STARTED.
    val state = viewModel.deviceStateFlow.collectAsStateWithLifecycle().value
    val connecting = viewModel.connectingFlow.collectAsStateWithLifecycle().value
    val selected = viewModel.selectedColorFlow.collectAsStateWithLifecycle().value
    val mainColors = viewModel.mainColorsFlow.collectAsStateWithLifecycle().value
    val picked = viewModel.pickedColorFlow.collectAsStateWithLifecycle().value
    val pickedOffset = viewModel.pickedOffsetFlow.collectAsStateWithLifecycle().value
    val samples = viewModel.savedPicksFlow.collectAsStateWithLifecycle().value
    val pixels = viewModel.displayImageFlow.collectAsStateWithLifecycle().value
    val power = viewModel.batteryLevelFlow.collectAsStateWithLifecycle().value
    val measuring = viewModel.scanningFlow.collectAsStateWithLifecycle().value
    val displayModelDialog = viewModel.unsupportedModelFlow.collectAsStateWithLifecycle().value
    // The image area is 56 * imageScale = 224 dp square, which matches the 224 dp height of the
    // middle row and the width of the bottom rows.
    val imageScale = 4

    // Not connected? show only connection screen
    if (state == CCDevice.CCState.disconnected || state == CCDevice.CCState.connecting) {
        // Passes the connecting flag, a lambda that starts calibration and a lambda that cancels
        // measurement.
        ColorcatchConnectionView(connecting, { viewModel.startCalibration() }) { viewModel.cancelMeasurement() }
    }
    else {
        // Whole screen
        Column(
            modifier = Modifier
                .padding(start = 8.dp, top = 5.dp, end = 8.dp, bottom = 0.dp), // Padding away from edges
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.Top
            ) {
                val fullScreen = LocalFullScreen

                // The header shows only when the full-screen composition local is true.
                if (fullScreen.current) {
                    FullScreenHeader()
                }
            }
            // Colour 4
            Row(
                modifier = Modifier.height(140.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if(selected != null) {
                    // Closest swatches are recomputed on every recomposition from the selected
                    // measurement and the selected swatch ids. That flow is collected only while a
                    // colour is selected.
                    val swatches = viewModel.mapSwatches(selected, swatchSettingsViewModel.selectedSwatchIdsFlow.collectAsStateWithLifecycle().value)
                    // Swatch taps forward their Long id to the caller. The trailing lambda, the
                    // settings action, opens the swatch sheet.
                    ClosestSwatchColorsView(enabled = true, list = swatches, onSwatchColorClick = {
                        onSwatchColorClick(it)
                    }) { showSwatchesBottomSheet.value = true }
                }
                else {
                    // Fills the row when nothing is selected; the row keeps its fixed 140 dp
                    // height either way.
                    Spacer(modifier = Modifier.fillMaxWidth())
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(55.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                if(selected != null) {
                    // The label shows formatColorText(false). A tap copies formatColorText(true),
                    // evaluated at click time, to the clipboard.
                    val text = viewModel.formatColorText(false)
                    Text(text = text, modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            clipboardManager.setText(AnnotatedString(viewModel.formatColorText(true)))
                        }, fontSize = 12.sp, textAlign = TextAlign.Center)
                }
                else {
                    Spacer(modifier = Modifier.fillMaxWidth())
                }
            }
            // zIndex 2 draws this row above its siblings, so the marker can spill past the image
            // without being covered by later rows.
            Row(
                modifier = Modifier
                    .zIndex(2f)
                    .height(224.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if (mainColors.isNotEmpty()) {
                    Column(
                        modifier = Modifier
                            .width(50.dp)
                            .padding(end = 5.dp), // Padding away from edges
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each main colour row gets weight 1, so the colours split the 224 dp
                        // height evenly; four colours get 56 dp each, minus the 2 dp vertical
                        // padding.
                        mainColors.forEach { color ->
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(vertical = 2.dp), // Space between colors
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Tapping a main colour asks the view model to make it the
                                // selected colour.
                                CC4ColorView(color, selected) {
                                    viewModel.selectColor(it)
                                }
                            }
                        }
                    }
                } else {
                    // The 50 dp placeholder keeps the image in the same horizontal place whether
                    // or not main colours exist.
                    Spacer(modifier = Modifier.width(50.dp)) // Placeholder if no colors
                }

                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.Center
                ) {
                    // A gray box of the same 224 dp stands in until the device supplies a bitmap.
                    if (pixels == null) {
                        Box(
                            modifier = Modifier
                                .size((56 * imageScale).dp)
                                .background(Color.Gray)
                        )
                    } else {
                        val currentPicked = rememberUpdatedState(picked)
                        Box(
                            modifier = Modifier
                                .size((56 * imageScale).dp)
                                .zIndex(2f)
                                .pointerInput(Unit) {
                                   // The drag is consumed so no parent handles it too. It moves
                                   // the marker only while a colour is picked. The pixel delta is
                                   // divided by density to match the density multiplication in
                                   // ColorcatchMagnifyingGlass; at density 2 a 10 px drag moves
                                   // the offset by 5.
                                   detectDragGestures(
                                       onDrag = { change, dragAmount ->
                                           change.consume()
                                           currentPicked.value?.run {
                                               viewModel.dragPickedOffset(Offset(dragAmount.x / density, dragAmount.y / density))
                                           }
                                       }
                                   )
                                }
                        ) {
                            Image(
                                bitmap = pixels.asImageBitmap(), // Display the Bitmap
                                contentDescription = "CC4 Image",
                                modifier = Modifier.size((56 * imageScale).dp)
                            )
                            // Composed after the image inside the same Box, so the marker draws on
                            // top of the bitmap.
                            ColorcatchMagnifyingGlass(picked, pickedOffset)
                        }
                    }
                    // When scanning, show progress bar
                    if (measuring) {
                        // Overlays the image area while scanning; zIndex 3 keeps it above the
                        // image box at zIndex 2.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .testTag("circular_progress_indicator")
                                .width(64.dp)
                                .zIndex(3f),
                            color = MaterialTheme.colorScheme.secondary,
                            trackColor = Color.LightGray,
                        )
                    }

                }

                // The right column appears only with an image and a connected device. Otherwise a
                // 50 dp spacer keeps the layout symmetric with the left column.
                if(pixels != null && state == CCDevice.CCState.connected) {
                    // Colour 3
                    Column(
                        modifier = Modifier
                            .width(50.dp)
                            .padding(start = 5.dp), // Padding away from edges
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Add sample button
                        if (samples.size < 3) {
                            // The add button shows only while fewer than three samples are saved,
                            // so at most three can be added from here.
                            IconButton(onClick = {
                                viewModel.saveCurrentPick()
                            }) { // Create a "Add Ring" button
                                Icon(
                                    imageVector = Icons.Filled.Add,
                                    contentDescription = "Add ring",
                                    tint = MaterialTheme.colorScheme.primary
                                )
                            }
                        }
                        if (samples.isNotEmpty()) {
                            samples.forEach { sample ->
                                Row(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(vertical = 2.dp), // Space between colors
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The border compares the sample's colour with the current
                                    // selection. A tap makes that saved sample the picked colour
                                    // again.
                                    CC4ColorView(
                                        sample.color,
                                        selected
                                    ){ viewModel.setPickedColor(sample) }
                                }
                            }
                        }
                    }
                } else {
                    Spacer(modifier = Modifier.width(50.dp))
                }
            }

            Row(
                modifier = Modifier
                    .width((224).dp)
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Receives the device state and the battery level from the flows above.
                ColorcatchInfo(state, power)
            }

            Row(
                modifier = Modifier
                    .width((224).dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) { // Bottom row
                // Opens the swatch sheet, but only while the device is connected.
                IconButton(onClick = {
                    showSwatchesBottomSheet.value = true
                }, enabled = state == CCDevice.CCState.connected) {
                    Icon(
                        imageVector = Icons.Filled.Settings,
                        contentDescription = "Swatches",
                        tint = MaterialTheme.colorScheme.primary
                    )
                }

                // The capture button does what a device button release does: start the video, or
                // take the measurement while the video runs.
                CaptureButton(state) {
                    viewModel.onModeChangeStarted()
                }

                CalibrationButton(viewModel)
            }
        }

        // if current unsupported_model dialog is shown
        if(displayModelDialog) {
            // Shows while unsupportedModelFlow is true. Both actions dismiss it, and the swatches
            // action also opens the swatch sheet.
            GenericDialog(
                stringResource(R.string.colorcatch),
                content = { Text(text = stringResource(id = R.string.unsupported_model_desc)) },
                actions = listOf<@Composable () -> Unit>(
                    {
                        GenericDialogAction(stringResource(R.string.swatches), {
                            viewModel.dismissUnsupportedModel()
                            showSwatchesBottomSheet.value = true
                        }, GenericDialogActionType.NORMAL)
                    },
                    {
                        GenericDialogAction(stringResource(R.string.ok), {
                            viewModel.dismissUnsupportedModel()
                        }, GenericDialogActionType.NORMAL)
                    }
                )
            )
        }
    }

    // The sheet sits outside the connected branch, so the flag alone decides whether it shows, in
    // any device state.
    if (showSwatchesBottomSheet.value) {
        // The sheet's window insets are zeroed, and the Box below adds navigation bar padding plus
        // 30 dp at the bottom.
        ModalBottomSheet(
            onDismissRequest = {
                showSwatchesBottomSheet.value = false
            },
            sheetState = modalSheetState,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) }) {
            // Sheet content
            Box(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(bottom = 30.dp),
                contentAlignment = Alignment.TopStart) {
                // Swatch items are collected only while the sheet is open. Each change toggles the
                // search selection of that swatch, and the trailing action toggles the selected
                // swatches.
                val swatches = swatchSettingsViewModel.swatchItemsFlow.collectAsStateWithLifecycle().value
                SwatchesSettingsMultipleSelect(swatches, { i, b ->
                    swatchSettingsViewModel.applySwatchChanges(i)
                }) { swatchSettingsViewModel.toggleSelectedSwatches() }
            }
        }
    }
}
