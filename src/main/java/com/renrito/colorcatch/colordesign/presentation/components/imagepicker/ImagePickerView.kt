/*
 * Shows a color-picking screen: a live back-camera feed, or a still photo or gallery image, with a
 * draggable sampling circle whose averaged color is matched against the loaded swatches.
 * CameraPreview feeds rotated RGBA frames to ImagePickerViewContent, which keeps all screen state
 * in remembered Compose state and lets two LaunchedEffects turn frames or stills into
 * computedColor. A still is first center-cropped by cropToPreviewSize to the overlay size, so
 * overlay coordinates map directly to bitmap pixels. buildSwatchList turns computedColor into the
 * closest swatches on every recomposition. Switching between live and still mode must also switch
 * the controller's use cases, because each analyzed frame clears any still image.
 */
package com.renrito.colorcatch.colordesign.presentation.components.imagepicker

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renrito.colorcatch.applaunching.presentation.LocalShowTopContent
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchSettingsViewModel
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchesSettingsMultipleSelect
import com.renrito.colorcatch.core.utils.PermissionActionDisplay
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.core.standardui.components.GalleryButton
import com.renrito.core.standardui.components.displayRotationDegrees
import com.renrito.cxcolors.RGBColor
import com.renrito.nipponpaintcolourcreations.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.roundToInt
import unnamed.ClosestSwatchColorsView
import unnamed.ColorConverter
import unnamed.ColorQuery
import unnamed.ColorSearch
import unnamed.IconButtonDefaults2
import unnamed.ImageColorPickedView
import unnamed.ImageFrame
import unnamed.SampleRecord
import unnamed.TopContent

/**
 * Hosts a PreviewView bound to the given controller and configures analysis and capture,
 * delivering each analysis frame to onImageAnalyzed as an upright ImageFrame copy.
 */
@Composable
fun CameraPreview(
    controller: LifecycleCameraController,
    modifier: Modifier = Modifier,
    onImageAnalyzed: (ImageFrame) -> Unit
) {
    val context = LocalContext.current
    // Remembered so both use cases share one selector across recompositions; FALLBACK_RULE_NONE
    // means only 4:3 output sizes are accepted, preferring higher resolution over frame rate.
    val resolutionSelector = remember {
        ResolutionSelector.Builder()
            .setAllowedResolutionMode(ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE)
            .setAspectRatioStrategy(
                AspectRatioStrategy(
                    AspectRatio.RATIO_4_3,
                    AspectRatioStrategy.FALLBACK_RULE_NONE
                )
            )
            .build()
    }
    val previewView = PreviewView(context).apply {
        this.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // COMPATIBLE makes CameraX render through a TextureView, and FILL_CENTER crops the feed to
        // fill the view, the same center-crop idea cropToPreviewSize applies to stills.
        implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        scaleType = PreviewView.ScaleType.FILL_CENTER
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val analysisExecutor = remember { Executors.newSingleThreadExecutor() }
    DisposableEffect(analysisExecutor) {
        onDispose {
            controller.clearImageAnalysisAnalyzer()
            analysisExecutor.shutdown()
        }
    }
    // The factory runs once when the view is first created, so the controller setup and analyzer
    // registration below happen once per AndroidView.
    AndroidView(
        factory = {

            previewView.apply {
                this.controller = controller
                controller.imageAnalysisResolutionSelector = resolutionSelector
                // Frames that arrive while the analyzer is still busy are dropped, so the color
                // always comes from the newest frame.
                controller.setImageAnalysisBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                // RGBA_8888 puts all four channels in plane 0 at 4 bytes per pixel, which
                // rotateImageBuffer and averageColorFromProxy both index by.
                controller.setImageAnalysisOutputImageFormat(
                    ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888
                )
                controller.setImageCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                controller.imageCaptureResolutionSelector = resolutionSelector
                // The listener runs on the main thread once the camera provider is ready; the
                // analyzer is only installed after that, so no frames are delivered before then.
                val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
                cameraProviderFuture.addListener(
                    {
                        val provider = cameraProviderFuture.get()
                        val selector = CameraSelector.DEFAULT_BACK_CAMERA
                        // Binding with no use cases here only obtains cameraInfo, whose
                        // sensorRotationDegrees is needed to rotate each frame.
                        val cameraInfo = provider.bindToLifecycle(lifecycleOwner, selector).cameraInfo
                        controller.setImageAnalysisAnalyzer(
                            analysisExecutor
                        ) { imageProxy ->
                            val displayRotation = context.displayRotationDegrees()
                            // With RGBA output the whole image lives in the first plane, so the
                            // other planes are not read.
                            val picturePlane = imageProxy.planes[0]
                            onImageAnalyzed(
                                rotateImageBuffer(
                                    packRgbaPlane(picturePlane, imageProxy.width, imageProxy.height),
                                    imageProxy.width,
                                    imageProxy.height,
                                    cameraInfo.sensorRotationDegrees,
                                    displayRotation
                                )
                            )
                            // Closing releases the frame so CameraX can deliver the next one; this
                            // is done only after rotateImageBuffer has copied the pixels into a
                            // new buffer, so the ImageFrame stays valid.
                            imageProxy.close()
                        }
                    }, ContextCompat.getMainExecutor(context)
                )
                // Starts the controller's enabled use cases for this lifecycle owner; the analyzer
                // registered above runs once the provider listener has fired.
                controller.bindToLifecycle(lifecycleOwner)
            }
        },
        modifier = modifier
    )
}


// Ensure that we can preview the ImagePickerView
@Composable
fun ImagePickerView(onSwatchSelected: (Long) -> Unit = {}) {
    // In inspection mode no Hilt graph exists, so a view model is built directly with null and
    // only a placeholder text is shown.
    val swatchSettingsViewModel: SwatchSettingsViewModel = if (LocalInspectionMode.current) {
        SwatchSettingsViewModel(null)
    } else {
        hiltViewModel()
    }
    // Runs on every composition of this function, not just once.
    swatchSettingsViewModel.loadSwatches()
    if (LocalInspectionMode.current) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Text("This is the preview of the ImagePickerView")
        }
    } else {
        ImagePickerViewContent(
            viewModel = swatchSettingsViewModel,
            onSwatchSelected = { selected -> onSwatchSelected(selected) }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun ImagePickerViewContent(
    viewModel: SwatchSettingsViewModel,
    onSwatchSelected: (Long) -> Unit = {},
) {
    // true while the live camera analysis is shown, false while a still image is shown
    var isLiveAnalysis by remember { mutableStateOf(true) }
    // A picked gallery image; while non-null it takes priority over imageCapturedBitmap when the
    // first LaunchedEffect builds imageCapturedOutput.
    var imageFromGalleryBitmap by remember { mutableStateOf<Bitmap?>(null) }
    // The raw rotated photo from takePhoto, kept so it can be re-cropped whenever the overlay size
    // changes.
    var imageCapturedBitmap by remember { mutableStateOf<Bitmap?>(null) }
    var imageAnalysisOutput by remember { mutableStateOf<ImageFrame?>(null) }
    // The still actually displayed and sampled, already cropped to imagePreviewDimension; non-null
    // means still mode for drawing and dragging.
    var imageCapturedOutput by remember { mutableStateOf<Bitmap?>(null) }
    // Overlay size in pixels, each axis at least 1 so aspect ratios and crop sizes never divide by
    // or become zero.
    var imagePreviewDimension by remember { mutableStateOf(Offset(1f, 1f)) }
    // Top-left corner of the 100dp selector in overlay pixels; the sampled point is this plus 50dp
    // on each axis.
    var boxPosition by remember { mutableStateOf(Offset(0f, 0f)) }
    // Transparent marks that nothing has been sampled; averaged colors are always opaque, so they
    // never equal it.
    var computedColor by remember { mutableStateOf(Color.Transparent) }

    val context = LocalContext.current
    val density = LocalContext.current.resources.displayMetrics.density
    val sheetState = rememberModalBottomSheetState()
    var showSheet by rememberSaveable { mutableStateOf(false) }
    // Starts with both analysis and capture enabled; the buttons below later enable only one of
    // them at a time.
    val controller = remember {
        LifecycleCameraController(
            context,
        ).also { controller ->
            controller.setEnabledUseCases(
                LifecycleCameraController.IMAGE_ANALYSIS or LifecycleCameraController.IMAGE_CAPTURE
            )
        }
    }
    // Permission handling for camera usage
    val cameraPermissionState = rememberPermissionState(permission = android.Manifest.permission.CAMERA)

    // Re-crops the current still whenever the overlay is measured or a new still arrives; a
    // gallery image wins if both are set, and with neither set the previous output is left as is.
    LaunchedEffect(imagePreviewDimension, imageFromGalleryBitmap, imageCapturedBitmap) {
        if (imageFromGalleryBitmap != null) {
            imageCapturedOutput = (imageFromGalleryBitmap!!.cropToPreviewSize(
                imagePreviewDimension.x.toInt(), imagePreviewDimension.y.toInt()
            ))
        } else if (imageCapturedBitmap != null) {
            imageCapturedOutput = imageCapturedBitmap!!.cropToPreviewSize(
                imagePreviewDimension.x.toInt(), imagePreviewDimension.y.toInt()
            )
        }
    }

    // Recomputes the color when a frame or cropped still changes; if both are set the still wins
    // because it is assigned last. boxPosition is not a key, so drags update computedColor in
    // their own handler.
    LaunchedEffect(imagePreviewDimension, imageAnalysisOutput, imageCapturedOutput) {
        if (imageAnalysisOutput != null) {
            computedColor =
                imageAnalysisOutput!!.averageColorFromProxy(context.resources.displayMetrics.density)
        }
        if (imageCapturedOutput != null) {
            computedColor = imageCapturedOutput!!.averageColorFromBitmap(
                context.resources.displayMetrics.density,
                boxPosition
            )
        }
    }

    // The sheet toggles which swatches are included, calling back into the view model for each
    // change and for refreshes.
    if (showSheet) {
        ModalBottomSheet(
            onDismissRequest = { showSheet = false },
            sheetState = sheetState,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) }, // Prevent default insets
            content = {
                Box(
                    modifier = Modifier.padding(bottom = 30.dp)
                ) {
                    val models by viewModel.swatchItemsFlow.collectAsStateWithLifecycle()
                    SwatchesSettingsMultipleSelect(
                        swatchesUIState = models,
                        onMultiSelect = { id, selected ->
                            viewModel.applySwatchChanges(
                                id
                            )
                        },
                        onToggleAll = {
                            viewModel.toggleSelectedSwatches()
                        })
                }
            }
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
    ) {
        // Without camera permission no preview or analyzer exists, so only gallery images can be
        // sampled.
        if (cameraPermissionState.status.isGranted) {
            // Every analyzed frame clears any still, which is why the buttons disable analysis
            // before showing a photo or gallery image.
            CameraPreview(
                controller = controller,
                modifier = Modifier.fillMaxSize(),
                onImageAnalyzed = { imageProxyClone ->
                    imageCapturedBitmap = null
                    imageCapturedOutput = null
                    imageAnalysisOutput = imageProxyClone
                    imagePreviewDimension = imagePreviewDimension
                }
            )
        } else {
            PermissionActionDisplay(
                permissionState = cameraPermissionState,
                type = PermissionDisplayType.NONE
            )
        }
        Column(
            modifier = Modifier.zIndex(3f),
            verticalArrangement = Arrangement.Top
        ) {
            Row(verticalAlignment = Alignment.Top) {
                if (LocalShowTopContent.current) {
                    TopContent()
                }
            }
            Row(
                modifier = Modifier.padding(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                val swatchColors by viewModel.searchSwatchesFlow.collectAsStateWithLifecycle()
                // The closest swatches are rebuilt from computedColor on each recomposition; while
                // it is Transparent its RGB parts are 0, so black is matched but the component is
                // told nothing is selected.
                ClosestSwatchColorsView(
                    enabled = computedColor != Color.Transparent,
                    list = buildSwatchList(computedColor, swatchColors),
                    onSwatchColorClick = { swatchId -> onSwatchSelected(swatchId) },
                    onClickSelectMoreSwatches = { showSheet = true }
                )
            }
        }
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .zIndex(2f)
                .padding(bottom = 16.dp)
                .height(74.dp),
            contentAlignment = Alignment.TopStart

        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Disabling analysis first stops incoming frames from clearing the gallery image
                // that is set last.
                GalleryButton(
                    permissionDisplayType = PermissionDisplayType.ICON_IN_BUTTON,
                    onBitmapPicked = { bitmap ->
                        isLiveAnalysis = false
                        controller.setEnabledUseCases(LifecycleCameraController.IMAGE_CAPTURE)
                        imageAnalysisOutput = null
                        imageCapturedBitmap = null
                        imageFromGalleryBitmap = bitmap
                    }
                )
                if (cameraPermissionState.status.isGranted) {
                    // Toggles between live mode and a captured still; the icon shows which action
                    // the next tap performs.
                    IconButton(
                        onClick = {
                            if (isLiveAnalysis) {
                                // Analysis is turned off before capturing, so no frame arrives to
                                // clear the photo once the callback sets it.
                                controller.setEnabledUseCases(LifecycleCameraController.IMAGE_CAPTURE)
                                imageAnalysisOutput = null
                                // The callback runs later on the main thread, after isLiveAnalysis
                                // is already false; the uncropped output set there is replaced by
                                // the cropped one when the first LaunchedEffect reruns.
                                takePhoto(
                                    controller,
                                    context,
                                    imagePreviewDimension.x.toInt(),
                                    imagePreviewDimension.y.toInt()
                                ) { capturedBitmapCallback ->
                                    imageFromGalleryBitmap = null
                                    imageCapturedBitmap = capturedBitmapCallback
                                    imageCapturedOutput = capturedBitmapCallback
                                }
                                isLiveAnalysis = false
                            } else {
                                // Returning to live mode re-enables only analysis, drops all
                                // stills and recenters the selector, as onGloballyPositioned does.
                                controller.setEnabledUseCases(LifecycleCameraController.IMAGE_ANALYSIS)
                                imageCapturedOutput = null
                                imageCapturedBitmap = null
                                imageFromGalleryBitmap = null
                                // Example: a 1080 px wide overlay at density 3 gives x = 540 - 150
                                // = 390, so the 300 px selector is centered.
                                boxPosition = Offset(
                                    imagePreviewDimension.x / 2 - density * 50f,
                                    imagePreviewDimension.y / 2 - density * 50f
                                )
                                isLiveAnalysis = true
                            }
                        },
                        modifier = Modifier
                            .size(52.dp)
                            .clip(CircleShape)
                            .pointerInput(Unit) {
                                // Drags that start on the button are consumed here rather than
                                // being treated as anything else.
                                detectDragGestures { change, _ -> change.consume() }
                            },
                        colors = IconButtonDefaults2.tintedCircleIconButtonColors()
                    ) {
                        Icon(
                            painter = if (isLiveAnalysis) {
                                painterResource(R.drawable.ic_camera_live)
                            } else {
                                painterResource(R.drawable.ic_video_guide_24px)
                            },
                            contentDescription = null,
                            modifier = Modifier
                                .size(36.dp)
                                .padding(4.dp)
                        )
                    }
                } else {
                    PermissionActionDisplay(
                        permissionState = cameraPermissionState,
                        type = PermissionDisplayType.ICON,
                        painter = painterResource(R.drawable.ic_camera_live),
                        onPermissionGranted = { }
                    )
                }
                IconButton(
                    onClick = { showSheet = true },
                    modifier = Modifier
                        .size(52.dp)
                        .clip(CircleShape)
                        .pointerInput(Unit) {
                            detectDragGestures { change, _ -> change.consume() }
                        },
                    colors = IconButtonDefaults2.tintedCircleIconButtonColors()
                ) {
                    Icon(
                        imageVector = Icons.Default.Settings,
                        contentDescription = null
                    )
                }
            }
        }
        // Full-size overlay that draws the still on a surface background, hosts the selector and
        // measures itself to drive cropping and centering.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    if (imageCapturedOutput == null) {
                        Color.Transparent
                    } else {
                        MaterialTheme.colorScheme.surface
                    }
                )
                .onGloballyPositioned { layoutCoordinates ->
                    imagePreviewDimension = Offset(
                        max(1f, layoutCoordinates.size.width.toFloat()),
                        max(1f, layoutCoordinates.size.height.toFloat())
                    )
                    // Each layout pass recenters the selector; the size is halved with integer
                    // division before the 50dp offset is subtracted.
                    boxPosition = Offset(
                        layoutCoordinates.size.width / 2 - density * 50f,
                        layoutCoordinates.size.height / 2 - density * 50f
                    )
                }
        ) {
            if (imageCapturedOutput != null) {
                Image(
                    bitmap = imageCapturedOutput!!.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(1f),
                    alignment = Alignment.Center
                )
            }
            // The selector is shown whenever a frame or still exists, but in live mode it never
            // moves, while the live color is sampled from the frame center.
            if (imageCapturedOutput != null || imageAnalysisOutput != null) {
                ImageColorPickedView(
                    modifier = Modifier
                        .zIndex(2f)
                        .offset { IntOffset(boxPosition.x.roundToInt(), boxPosition.y.roundToInt()) }
                        .size(100.dp)
                        .pointerInput(Unit) {
                            // The pointerInput key never changes, so this block is not restarted;
                            // it reads the current state on each event and ignores drags unless a
                            // still is shown.
                            detectDragGestures { change, dragAmount ->
                                val bitmap = imageCapturedOutput
                                if (bitmap != null) {
                                    change.consume()
                                    boxPosition = Offset(
                                        boxPosition.x + dragAmount.x,
                                        boxPosition.y + dragAmount.y
                                    )
                                    // Sampling is done directly on each drag step because
                                    // boxPosition is not a key of the color LaunchedEffect.
                                    computedColor = bitmap.averageColorFromBitmap(density, boxPosition)
                                }
                            }
                        },
                    color = computedColor,
                    radius = 50.dp
                )
            }
        }

    }
}

/**
 * Averages the pixels within a small circle around the selector center of a still already cropped
 * to overlay size, returning Transparent when the circle lies wholly outside the bitmap.
 */
private fun android.graphics.Bitmap.averageColorFromBitmap(density: Float, boxPosition: Offset): Color {
    val width = width
    val height = height
    // boxPosition is the selector's top-left, so adding 50dp reaches the center of the 100dp
    // selector.
    val centerX = boxPosition.x + (50f * density)
    val centerY = boxPosition.y + (50f * density)
    // Example: at density 3 the radius is 6 px and radiusSquared 36, so the box spans at most 12
    // by 12 pixels, with end bounds exclusive.
    val radius = (2 * density).toInt()
    val radiusSquared = radius * radius

    // Define the bounding box of the circle inside the bitmap
    val startX = (centerX - radius).toInt().coerceIn(0, width)
    val startY = (centerY - radius).toInt().coerceIn(0, height)
    val endX = (centerX + radius).toInt().coerceIn(0, width)
    val endY = (centerY + radius).toInt().coerceIn(0, height)

    // Clamping can make either size zero when the selector is dragged off the image, in which case
    // no pixels are counted.
    val croppedWidth = endX - startX
    val croppedHeight = endY - startY
    val pixels = IntArray(croppedWidth * croppedHeight)
    getPixels(pixels, 0, croppedWidth, startX, startY, croppedWidth, croppedHeight)

    // Distances are measured from the truncated integer center so the circle test uses whole pixel
    // coordinates.
    val centerXPixel = centerX.toInt()
    val centerYPixel = centerY.toInt()
    var totalRed = 0L
    var totalGreen = 0L
    var totalBlue = 0L
    var pixelCount = 0

    // Check each pixel to see if it falls within the circle
    for (y in 0 until croppedHeight) {
        val realY = y + startY
        val dy = realY - centerYPixel
        for (x in 0 until croppedWidth) {
            val realX = x + startX
            val dx = realX - centerXPixel
            // If the pixel is inside the circle, include its color in the average
            if (dx * dx + dy * dy <= radiusSquared) {
                val pixel = pixels[y * croppedWidth + x]
                // Bitmap.getPixels returns ARGB ints, so red sits in bits 16 to 23, green in 8 to
                // 15 and blue in 0 to 7; alpha is ignored.
                totalRed += (pixel shr 16) and 0xFF
                totalGreen += (pixel shr 8) and 0xFF
                totalBlue += pixel and 0xFF
                pixelCount++
            }
        }
    }

    // Calculate average color
    return if (pixelCount > 0) {
        // totalRed / pixelCount is integer division, so each channel is truncated before scaling,
        // e.g. 500 over 3 pixels gives 166, then 166 / 255f.
        Color(
            red = totalRed / pixelCount / 255f,
            green = totalGreen / pixelCount / 255f,
            blue = totalBlue / pixelCount / 255f
        )
    } else {
        Color.Transparent
    }
}

/**
 * Averages a small circle at the exact center of an analysis frame, reading tightly packed RGBA
 * bytes; the selector position is not used here.
 */
private fun ImageFrame.averageColorFromProxy(density: Float): Color {
    val width = width
    val height = height
    // Float centers mean an even width such as 640 gives 320.0, and pixel distances are measured
    // from that point.
    val centerX = width / 2f
    val centerY = height / 2f
    val radius = (2 * density).toInt()
    var totalRed = 0L
    var totalGreen = 0L
    var totalBlue = 0L
    var pixelCount = 0
    val startX = (centerX - radius).toInt().coerceIn(0, width)
    val startY = (centerY - radius).toInt().coerceIn(0, height)
    val endX = (centerX + radius).toInt().coerceIn(0, width)
    val endY = (centerY + radius).toInt().coerceIn(0, height)
    val buffer = buffer
    // Bounds are clamped to the frame, and ends are exclusive, so the loop never reads past the
    // last row or column.
    for (x in startX until endX) {
        for (y in startY until endY) {
            if ((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) <= radius * radius) {
                // Four bytes per pixel in R, G, B, A order from the RGBA_8888 output; absolute get
                // leaves the buffer position unchanged.
                val pixelIndex = (y * width + x) * 4
                val red: Int = buffer.get(pixelIndex).toInt() and 0xFF
                val green: Int = buffer.get(pixelIndex + 1).toInt() and 0xFF
                val blue: Int = buffer.get(pixelIndex + 2).toInt() and 0xFF

                totalRed += red.toLong()
                totalGreen += green.toLong()
                totalBlue += blue.toLong()
                pixelCount++
            }
        }
    }
    // As in the bitmap version, channel averages are truncated integers divided by 255, and an
    // empty sample gives Transparent.
    return if (pixelCount > 0) {
        Color(
            red = totalRed / pixelCount / 255f,
            green = totalGreen / pixelCount / 255f,
            blue = totalBlue / pixelCount / 255f
        )
    } else {
        Color.Transparent
    }
}

/**
 * Converts the sampled color to 0 to 255 RGB and asks ColorSearch for matches among the
 * given swatches, keeping each swatch with its deltaE.
 */
private fun buildSwatchList(
    computedColor: Color,
    models: List<Swatch>
): List<SampleRecord> {
    // Example: a channel of 0.5f becomes 127.5, rounds to 128 and is clamped to 0..255 before
    // becoming a Double.
    val colorWebSTDInput = RGBColor(
        (computedColor.red * 255f).roundToInt().coerceIn(0, 255).toDouble(),
        (computedColor.green * 255f).roundToInt().coerceIn(0, 255).toDouble(),
        (computedColor.blue * 255f).roundToInt().coerceIn(0, 255).toDouble()
    )
    val wcc = ColorConverter.toLab(colorWebSTDInput)
    val colorSourceList = ColorQuery(wcc)
    colorSourceList.swatches.addAll(models)
    // The non-null assertion throws if search returns null, and 4 is passed as its second argument.
    return ColorSearch.search(colorSourceList, 4)!!.map {
        SampleRecord(it.color, it.distance)
    }
}

/**
 * Scales the bitmap so it fully covers width by height, keeping its aspect ratio, then crops the
 * centered width by height region, matching FILL_CENTER.
 */
private fun Bitmap.cropToPreviewSize(width: Int, height: Int): Bitmap {
    val originalWidth = this.width
    val originalHeight = this.height

    val aspectRatio = originalWidth.toFloat() / originalHeight.toFloat()
    val targetAspectRatio = width.toFloat() / height.toFloat()

    var scaledWidth = originalWidth
    var scaledHeight = originalHeight
    var scaledOffsetX = 0
    var scaledOffsetY = 0
    // Source wider than the target: height is matched and the extra width split evenly, e.g.
    // 4000x3000 into 1080x2000 scales to 2666x2000 and crops from x = 793.
    if (aspectRatio > targetAspectRatio) {
        scaledWidth = (height.toFloat() * aspectRatio).toInt()
        scaledHeight = height
        scaledOffsetX = (scaledWidth - width) / 2
    } else {
        // Source taller than the target: width is matched and the extra height split evenly, e.g.
        // 3000x4000 into 1080x1000 scales to 1080x1440 and crops from y = 220.
        scaledHeight = (width.toFloat() / aspectRatio).toInt().coerceAtLeast(height)
        scaledWidth = width
        scaledOffsetY = (scaledHeight - height) / 2
    }
    // Scale the bitmap
    val scaledBitmap = Bitmap.createScaledBitmap(this, scaledWidth, scaledHeight, true)
    // Crop the bitmap
    return Bitmap.createBitmap(scaledBitmap, scaledOffsetX, scaledOffsetY, width, height)
}

private fun packRgbaPlane(plane: ImageProxy.PlaneProxy, width: Int, height: Int): ByteBuffer {
    val source = plane.buffer.duplicate()
    val rowBytes = width * 4
    if (plane.rowStride == rowBytes) return source
    val packed = ByteBuffer.allocate(rowBytes * height)
    val row = ByteArray(rowBytes)
    for (y in 0 until height) {
        source.position(y * plane.rowStride)
        source.get(row)
        packed.put(row)
    }
    packed.rewind()
    return packed
}

/**
 * Copies an RGBA frame into a new buffer rotated by the sensor angle minus the display angle,
 * swapping width and height for quarter turns.
 */
fun rotateImageBuffer(
    buffer: ByteBuffer,
    originalWidth: Int,
    originalHeight: Int,
    cameraRotation: Int,
    displayRotation: Int
): ImageFrame {
    // Adding 360 keeps the result non-negative, e.g. sensor 90 with display 270 gives (90 - 270 +
    // 360) % 360 = 180.
    val normalizedRotation = (cameraRotation - displayRotation + 360) % 360
    // The new buffer has the source's capacity, and every pixel is moved as 4 bytes.
    val rotatedBuffer = ByteBuffer.allocate(buffer.capacity()) // 4 bytes per pixel

    var rotatedWidth = originalWidth
    var rotatedHeight = originalHeight

    when (normalizedRotation) {
        0 -> {
            // Unrotated frames are bulk copied; duplicate leaves the source position untouched
            // while the new buffer's position moves to the end.
            rotatedBuffer.put(buffer.duplicate())
        }
        90 -> {
            rotatedWidth = originalHeight
            rotatedHeight = originalWidth
            for (y in 0 until originalHeight) {
                for (x in 0 until originalWidth) {
                    val srcIndex = (y * originalWidth + x) * 4
                    // Pixel (x, y) goes to row x, column originalHeight - 1 - y, a clockwise turn;
                    // in a 4x3 frame, (0, 0) lands at byte 8, the top-right of the 3-wide result.
                    val destIndex = ((x * rotatedWidth) + (originalHeight - y - 1)) * 4
                    for (i in 0..3) { // Copy all 4 bytes of the pixel
                        rotatedBuffer.put(destIndex + i, buffer.get(srcIndex + i))
                    }
                }
            }
        }
        180 -> {
            for (y in 0 until originalHeight) {
                for (x in 0 until originalWidth) {
                    val srcIndex = (y * originalWidth + x) * 4
                    // Both axes are mirrored, so the first pixel becomes the last and the size
                    // stays the same.
                    val destIndex = ((originalHeight - y - 1) * originalWidth + (originalWidth - x - 1)) * 4
                    for (i in 0..3) {
                        rotatedBuffer.put(destIndex + i, buffer.get(srcIndex + i))
                    }
                }
            }
        }
        270 -> {
            rotatedWidth = originalHeight
            rotatedHeight = originalWidth
            for (y in 0 until originalHeight) {
                for (x in 0 until originalWidth) {
                    val srcIndex = (y * originalWidth + x) * 4
                    // Pixel (x, y) goes to row originalWidth - 1 - x, column y, a
                    // counter-clockwise turn; in a 4x3 frame, (0, 0) lands at row 3, column 0.
                    val destIndex = ((originalWidth - x - 1) * rotatedWidth + y) * 4
                    for (i in 0..3) {
                        rotatedBuffer.put(destIndex + i, buffer.get(srcIndex + i))
                    }
                }
            }
        }
        else -> throw IllegalArgumentException("Rotation angle must be one of 0, 90, 180, or 270 degrees")
    }

    return ImageFrame(rotatedBuffer, rotatedWidth, rotatedHeight)
}

/**
 * Captures one photo and hands the caller an upright bitmap on the main thread; on failure only a
 * log entry is written and the callback never runs.
 */
private fun takePhoto(
    controller: LifecycleCameraController,
    context: android.content.Context,
    offsetX: Int,
    offsetY: Int,
    onImageCaptured: (Bitmap) -> Unit
) {
    controller.takePicture(
        ContextCompat.getMainExecutor(context),
        object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(
                image: ImageProxy
            ) {
                super.onCaptureSuccess(image)
                // Rotating by the reported rotationDegrees makes the bitmap upright, so width and
                // height swap for 90 and 270.
                val matrix = Matrix().apply {
                    postRotate(image.imageInfo.rotationDegrees.toFloat())
                }
                val bitmap = Bitmap.createBitmap(
                    image.toBitmap(),
                    0,
                    0,
                    image.width,
                    image.height,
                    matrix,
                    true
                )
                // The proxy is closed only after its pixels were copied into the new bitmap, which
                // frees the camera for the next capture.
                image.close()
                onImageCaptured(bitmap)
            }

            override fun onError(exception: ImageCaptureException) {
                super.onError(exception)
                Log.e("ColorPickerView", "Couldn't take photo: ", exception)
            }
        }
    )
}
