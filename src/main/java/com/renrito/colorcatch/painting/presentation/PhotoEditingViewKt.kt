/*
 * Shows a photo for painting and lets the user pick regions of it with a magic-wand tap, brush and
 * eraser strokes, or polygon outlines. It also supports pinch and double-tap zoom. The bitmap is
 * fitted into the gray box with `fitImageToBox`, and `zoomAroundPoint` shifts and scales it from
 * there. `imageToScreen` and `screenToImage` convert between bitmap pixels and screen pixels using
 * the same shared state, so every gesture reports bitmap coordinates and every overlay is drawn in
 * screen coordinates. Three pointer handlers share flags: the zoom handler sets `isMultiTouch` and
 * `isPanning`, which abort a drawing gesture in progress. While a finger is down for brush, eraser
 * or polygon work, a magnifier follows it.
 */
package com.renrito.colorcatch.painting.presentation

import android.graphics.Bitmap
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchSettingsViewModel
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchesSettingsMultipleSelect
import com.renrito.colorcatch.core.tips.domain.CXTipHolder
import com.renrito.colorcatch.painting.presentation.components.LineWidthFactorSlider
import com.renrito.colorcatch.painting.presentation.components.RemoveLayerAndLineWidthSlider
import com.renrito.colorcatch.painting.presentation.components.MagicWandSlider
import com.renrito.colorcatch.painting.presentation.components.PaintingTools
import com.renrito.colorcatch.painting.presentation.components.PolygonCloseButton
import com.renrito.colorcatch.painting.presentation.components.EraseSelectedColorOnlyButton
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import unnamed.ColorSampleUiState
import unnamed.GenericDialog
import unnamed.GenericDialogAction
import unnamed.IconButtonDefaults2
import unnamed.PaintingTips
import unnamed.TipView
import unnamed.isTablet

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhotoEditingView(
    colorSampleUIState: ColorSampleUiState,
    tipHolder: CXTipHolder,
    selectedTool: MutableIntState,
    canEditSurface: Boolean = true,
    brushSize: Int,
    showSwatches: Boolean = false,
    bitmap: ImageBitmap,
    polygonPoints: List<Offset>,
    onPolygonChanged: (Offset, Offset, Int, Boolean) -> Unit = { _, _, _, _ -> },
    onSelected: () -> Unit = {},
    onPointSelected: (Offset) -> Unit = {},
    onColorPicked: (Boolean) -> Unit = {},
    onTapSelected: (Offset) -> Boolean = { true },
    onSwatchSelected: (Int, Boolean) -> Unit = { _, _ -> },
) {

    // Used for every tip call and for the display density in `brushRadius`.
    val context = LocalContext.current

    // This drawable is painted over the magnifier lens, 6px larger on each side, as its frame.
    val bikeImage: ImageBitmap = ImageBitmap.imageResource(R.drawable.polygon_magnify_glass)


    // Local state
    var isMultiTouch by remember { mutableStateOf(false) }

    // Set by the multi-touch handler when a pinch or pan has moved the image. It stays true until
    // every finger is lifted, so a drawing gesture cannot resume partway through a zoom.
    var isPanning by remember { mutableStateOf(false) }

    // Bitmap size in its own pixels. All gesture points passed to the callbacks are in this space.
    var imageSize by remember { mutableStateOf(Size.Zero) }

    // Width divided by height of the bitmap. It is compared with `boxFactor` to decide whether the
    // width or the height limits the fit.
    var imageFactor by remember { mutableFloatStateOf(1f) }

    // Screen position of the bitmap's top-left corner inside the box. It includes the letterbox
    // margin and any zoom or pan.
    var imageOffset by remember { mutableStateOf(Offset.Zero) }

    // On-screen size of the bitmap at the current zoom. It is the fitted size multiplied by
    // `zoomInBox`.
    var scaledImageSize by remember { mutableStateOf(Size.Zero) }

    // Size of the gray drawing box, taken from `onSizeChanged`.
    var boxSize by remember { mutableStateOf(Size.Zero) }

    // Width divided by height of the box.
    var boxFactor by remember { mutableFloatStateOf(1f) }

    // Zoom relative to the fitted image. `zoomAroundPoint` keeps it between 1 and 32, and 1 means
    // fitted.
    var zoomInBox by remember { mutableFloatStateOf(1f) }

    // Shared with the brush and eraser sliders, which write it. It is read by `brushRadius`.
    var brushSizeFactor = remember { mutableFloatStateOf(1f) }

    // Selection-mode flag toggled by the minus-polygon and eraser controls. It is passed to
    // `onColorPicked` when a polygon is closed.
    val isOverSelect = remember { mutableStateOf(false) }

    // Current finger position in bitmap pixels during a brush or polygon gesture, and null
    // otherwise. The canvas reads it to extend the polygon and to draw the magnifier.
    var touchPosition = remember { mutableStateOf<Offset?>(null) }

    // True once the polygon has at least three points. `PolygonDoneButton` reads it.
    var canClosePolygon = remember { mutableStateOf(false) }

    // Mirrors whether `colorSampleUIState` has a selected color. The gesture handlers check it so
    // they do not need the whole UI state.
    val isColorSelected = remember { mutableStateOf(false) }

    // Latest polygon points, readable from the long-lived gesture handler.
    val currentPolygonPoints by rememberUpdatedState(polygonPoints)


    // Error tip shown when a drawing or tap gesture starts before a color has been chosen.
    fun showSelectColorError() {
        tipHolder.showTip(
            context,
            PaintingTips.selectColor,
            useTtl = true,
            displayType = CXTipHolder.TipDisplayType.ERROR,
            forceShow = true
        )
    }

    // Error tip shown when the surface is tapped while a tool other than the magic wand or a
    // polygon tool is active.
    fun showSelectToolError() {
        tipHolder.showTip(
            context,
            PaintingTips.selectTool,
            useTtl = true,
            displayType = CXTipHolder.TipDisplayType.ERROR,
            forceShow = true
        )
    }

    // Euclidean distance. Callers pass bitmap-pixel points, so the 20f closing threshold elsewhere
    // is measured in bitmap pixels.
    fun distance(from: Offset, to: Offset): Float {
        val dx = to.x - from.x
        val dy = to.y - from.y
        return sqrt(dx * dx + dy * dy)
    }

    // Size tip for whichever of brush or eraser is active; any tool other than the brush gets the
    // eraser text. The sliders call it while their value changes.
    fun showSizeHint() {
        if (selectedTool.intValue == PaintingTools.BRUSH.id) {
            tipHolder.showTip(
                context,
                PaintingTips.brushSize,
                priority = CXTipHolder.Priority.LOW,
                displayType = CXTipHolder.TipDisplayType.TOAST
            )
            return
        }
        tipHolder.showTip(
            context,
            PaintingTips.eraserSize,
            priority = CXTipHolder.Priority.LOW,
            displayType = CXTipHolder.TipDisplayType.TOAST
        )
    }

    // Same tips as `showSizeHint`, but passes `forceShow`. The sliders call it when the user
    // finishes adjusting.
    fun confirmSizeHint() {
        if (selectedTool.intValue == PaintingTools.BRUSH.id) {
            tipHolder.showTip(
                context,
                PaintingTips.brushSize,
                priority = CXTipHolder.Priority.LOW,
                displayType = CXTipHolder.TipDisplayType.TOAST,
                forceShow = true
            )
            return
        }
        tipHolder.showTip(
            context,
            PaintingTips.eraserSize,
            priority = CXTipHolder.Priority.LOW,
            displayType = CXTipHolder.TipDisplayType.TOAST,
            forceShow = true
        )
    }

    // Shows the on or off text depending on `isOverSelect` after it has been toggled.
    fun showSelectionModeTip() {
        if (isOverSelect.value) {
            tipHolder.showTip(
                context,
                PaintingTips.selectionModeOn,
                priority = CXTipHolder.Priority.LOW,
                displayType = CXTipHolder.TipDisplayType.TOAST,
                forceShow = true
            )
            return
        }
        tipHolder.showTip(
            context,
            PaintingTips.selectionModeOff,
            priority = CXTipHolder.Priority.LOW,
            displayType = CXTipHolder.TipDisplayType.TOAST,
            forceShow = true
        )
    }

    // Brush radius in bitmap pixels for the current brush size
    fun brushRadius(): Int {
        // Scaling by bitmap width over on-screen width keeps the stroke the same size on screen at
        // any zoom. For example, on a phone with a 4000px-wide bitmap shown 1000px wide, density
        // 2.75 and factor 1, the radius is 16 × 4 × 2.75 = 176 bitmap pixels; at 4× zoom it drops
        // to 44. The result is never below 1.
        return max(
            1f,
            (if (isTablet(context)) 24f else 16f) *
                    (imageSize.width / scaledImageSize.width) *
                    context.resources.displayMetrics.density *
                    brushSizeFactor.value
        ).toInt()
    }

    // Maps a point from bitmap pixels to screen coordinates
    fun imageToScreen(point: Offset): Offset {
        // With the width-limited fit, the base scale is box width over bitmap width. For example,
        // a 4000×3000 bitmap in a 1000×1500 box uses 0.25, and with offset (0, 375) the point
        // (2000, 1500) lands at (500, 750), the box centre.
        if (imageFactor >= boxFactor) {
            return point * zoomInBox * (boxSize.width / imageSize.width) + imageOffset
        }
        // With the height-limited fit, box height over bitmap height is the base scale instead.
        return point * zoomInBox * (boxSize.height / imageSize.height) + imageOffset
    }

    // Maps a point from screen coordinates to bitmap pixels
    fun screenToImage(point: Offset): Offset {
        // Undoes the offset and zoom first, which is the exact reverse of `imageToScreen`. With
        // the example above, (500, 750) minus (0, 375) gives (500, 375).
        val unzoomed = (point - imageOffset) / zoomInBox
        if (imageFactor >= boxFactor) {
            // Multiplying by 4000 / 1000 brings (500, 375) back to (2000, 1500).
            return unzoomed * (imageSize.width / boxSize.width)
        }
        return unzoomed * (imageSize.height / boxSize.height)
    }

    // Resets the zoom to 1 and centres the bitmap with letterboxing. It runs when the box is
    // resized, when a bitmap becomes available, on double-tap zoom out and from the zoom button.
    fun fitImageToBox(size: Size) {
        size.toString()
        zoomInBox = 1f
        boxSize = size
        boxFactor = boxSize.width / boxSize.height
        // The image is relatively wider than the box, so it fills the width and is centred
        // vertically. For a 4000×3000 bitmap in a 1000×1500 box, it is shown at 1000×750 with a
        // vertical offset of 375.
        if (imageFactor >= boxFactor) {
            scaledImageSize = Size(boxSize.width, boxSize.width / imageFactor)
            imageOffset = Offset(0f, (boxSize.height - scaledImageSize.height) / 2f)
            return
        }
        // The image is relatively taller, so it fills the height and is centred horizontally.
        scaledImageSize = Size(boxSize.height * imageFactor, boxSize.height)
        imageOffset = Offset((boxSize.width - scaledImageSize.width) / 2f, 0f)
    }

    // Zooms by `zoom` about the screen point `center` and moves the image by `pan`. It updates
    // `zoomInBox`, `scaledImageSize` and `imageOffset` together so the two mapping functions stay
    // consistent.
    fun zoomAroundPoint(center: Offset, zoom: Float, pan: Offset) {
        center.toString()
        pan.toString()
        // Clamps the resulting zoom to the range 1 to 32 and turns it back into a step factor. For
        // example, at zoom 30 a pinch of 2 gives 32 / 30 ≈ 1.067 rather than 2.
        val scale = max(1f, min(zoomInBox * zoom, 32f)) / zoomInBox
        zoomInBox = zoomInBox * scale
        scaledImageSize = scaledImageSize * scale
        // Keeps the bitmap point under `center` fixed while scaling. With a scale of 1 this
        // reduces to adding `pan` to the offset.
        val newOffset = center - (center - imageOffset - pan) * scale
        // Keep at least 60px of the image inside the box
        imageOffset = Offset(
            max(min(newOffset.x, boxSize.width - 60f), 60f - scaledImageSize.width),
            max(min(newOffset.y, boxSize.height - 60f), 60f - scaledImageSize.height)
        )
    }

    // The zoom button zooms in 4× about the centre of the image and shows a tip. If the image is
    // already zoomed, it returns to the fitted view.
    fun toggleZoom() {
        // Exact comparison is enough here: `fitImageToBox` assigns exactly 1f, and the 1f lower
        // clamp in `zoomAroundPoint` also yields exactly 1f.
        if (zoomInBox == 1f) {
            fitImageToBox(boxSize)
            zoomAroundPoint(
                Offset(
                    scaledImageSize.width / 2f + imageOffset.x,
                    scaledImageSize.height / 2f + imageOffset.y
                ),
                4f,
                Offset.Zero
            )
            tipHolder.showTip(context, PaintingTips.zoomedIn)
            return
        }
        fitImageToBox(boxSize)
    }

    // Draws a round lens showing a 4× enlargement of the bitmap around `position`, given in bitmap
    // pixels. It also draws the polygon outline and a cross at its first point, placed above or
    // below the finger.
    fun DrawScope.drawMagnifier(
        bitmap: ImageBitmap,
        position: Offset,
        points: List<Offset>,
        magnifierImage: ImageBitmap?
    ) {
        // Half the side of the bitmap square that is sampled. 85 bitmap pixels times the 4× zoom
        // gives the 340px lens.
        val sourceRadius = 85f / 2
        // Screen position of the finger. The lens is placed relative to this point.
        val center = imageToScreen(position)
        val magnifierSize = Size(340f, 340f)
        // Flip the magnifier below the finger when there is no room above it
        val verticalShift =
            if (center.y < magnifierSize.height + 40f) -(magnifierSize.height + 40f) else 40f
        // Inside the lens, the outline turns green when the finger is within 20 bitmap pixels of
        // the first point and the polygon has at least three points, which are the same conditions
        // under which lifting closes it.
        var lineColor = Color.Red
        if (points.size > 2) {
            lineColor = if (distance(points.first(), position) < 20f) Color.Green else Color.Red
        }
        // The sample square is clamped to the bitmap, so near an edge it shrinks instead of
        // reading outside the bitmap.
        val sourceRect = Rect(
            max(0f, min(bitmap.width.toFloat(), position.x - sourceRadius)),
            max(0f, min(bitmap.height.toFloat(), position.y - sourceRadius)),
            min(bitmap.width.toFloat(), max(0f, position.x + sourceRadius)),
            min(bitmap.height.toFloat(), max(0f, position.y + sourceRadius))
        )
        val zoom = 4f
        // When the clamped square is less than 1 pixel wide or tall, for example with the finger
        // off the image, no enlargement is drawn, only the dark background.
        val zoomedBitmap: Bitmap? =
            if (sourceRect.right - sourceRect.left < 1f || sourceRect.bottom - sourceRect.top < 1f) {
                null
            } else {
                val cropped = Bitmap.createBitmap(
                    bitmap.asAndroidBitmap(),
                    sourceRect.left.toInt(),
                    sourceRect.top.toInt(),
                    (sourceRect.right - sourceRect.left).toInt(),
                    (sourceRect.bottom - sourceRect.top).toInt()
                )
                Bitmap.createScaledBitmap(
                    cropped,
                    cropped.width * zoom.toInt(),
                    cropped.height * zoom.toInt(),
                    true
                )
            }
        // When the sample square was cut at the left or top edge, the enlarged image is pushed
        // right or down so it stays aligned with the lens centre. For example, at x = 10, min(0,
        // 10 − 42.5) = −32.5, which truncates to −32 and becomes a shift of 128px.
        val shiftX = -min(0f, position.x - sourceRadius).toInt() * zoom
        val shiftY = -min(0f, position.y - sourceRadius).toInt() * zoom
        // A 340px circle. With the normal shift of 40 it ends 40px above the finger; when the
        // finger is within 380px of the top, the shift of −380 puts its top 40px below the finger.
        val lensRect = Rect(
            center.x - 170f,
            center.y - 340f - verticalShift,
            center.x + 170f,
            center.y - verticalShift
        )
        // Top-left of the lens square. It is the same corner as `lensRect`, written in terms of
        // `magnifierSize`.
        val topLeft = center - Offset(magnifierSize.width / 2f, magnifierSize.height + verticalShift)
        val lensPath = Path()
        lensPath.addOval(lensRect)
        // Everything drawn inside this block is cut to the circular lens.
        clipPath(lensPath) {
            drawRect(color = Color.DarkGray, topLeft = topLeft, size = magnifierSize)
            if (zoomedBitmap != null) {
                drawImage(
                    zoomedBitmap.asImageBitmap(),
                    topLeft = Offset(topLeft.x + shiftX, topLeft.y + shiftY)
                )
            }
            // The outline is drawn in screen coordinates, moved up by half the lens size plus the
            // vertical shift, so that the finger's screen point falls at the lens centre.
            if (points.isNotEmpty()) {
                val outline = Path()
                val first = imageToScreen(points.first())
                outline.moveTo(first.x, first.y - magnifierSize.width / 2f - verticalShift)
                for (point in points.drop(1)) {
                    val screenPoint = imageToScreen(point)
                    outline.lineTo(
                        screenPoint.x,
                        screenPoint.y - magnifierSize.width / 2f - verticalShift
                    )
                }
                // The outline ends at the finger's current position, then closes back to the first
                // point.
                outline.lineTo(center.x, center.y - magnifierSize.width / 2f - verticalShift)
                outline.close()
                drawPath(outline, lineColor, style = Stroke(width = 5.dp.toPx()))
                // Cross marking the polygon's start inside the lens, 40px wide and tall.
                val start = imageToScreen(points.first())
                drawLine(
                    lineColor,
                    Offset(start.x - 20f, start.y - magnifierSize.width / 2f - verticalShift),
                    Offset(start.x + 20f, start.y - magnifierSize.width / 2f - verticalShift),
                    5.dp.toPx()
                )
                drawLine(
                    lineColor,
                    Offset(start.x, start.y - 20f - magnifierSize.width / 2f - verticalShift),
                    Offset(start.x, start.y + 20f - magnifierSize.width / 2f - verticalShift),
                    5.dp.toPx()
                )
            }
        }
        // The frame is drawn after the clipped block, so it is not cut by the lens circle.
        if (magnifierImage != null) {
            drawImage(
                magnifierImage,
                dstOffset = IntOffset(lensRect.left.toInt() - 6, lensRect.top.toInt() - 6),
                dstSize = IntSize(
                    (lensRect.right - lensRect.left).toInt() + 12,
                    (lensRect.bottom - lensRect.top).toInt() + 12
                )
            )
        }
    }


    // Side effects
    LaunchedEffect(colorSampleUIState) {
        // Runs whenever the UI state object changes. Once a color exists, the select-color prompt
        // is dismissed, and a tool is suggested if editing is allowed.
        isColorSelected.value = colorSampleUIState.selectedColor != null
        if (isColorSelected.value) {
            tipHolder.dismissTip(context, PaintingTips.selectColor)
            if (canEditSurface) {
                tipHolder.showTip(
                    context,
                    PaintingTips.selectTool,
                    priority = CXTipHolder.Priority.LOW
                )
            }
        }
    }

    // Keyed on whether the bitmap has a non-empty size. It runs on first composition and again
    // when that condition changes, storing the bitmap size and aspect ratio before refitting.
    LaunchedEffect(bitmap.width > 0 && bitmap.height > 0) {
        imageSize = Size(bitmap.width.toFloat(), bitmap.height.toFloat())
        imageFactor = imageSize.width / imageSize.height
        fitImageToBox(boxSize)
    }

    // Recomputed only when the number of points changes.
    LaunchedEffect(polygonPoints.size) {
        canClosePolygon.value = polygonPoints.size > 2
    }

    // Stacks the image area, the tip banner and the quick-tools row on top of one another.
    Box {
        // The three `pointerInput` handlers all receive the same touches. Taps, single-finger
        // drawing and multi-finger zooming each watch their own part of the input.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { size ->
                    size.toString()
                    fitImageToBox(size.toSize())
                }
                .background(Color.Gray)
                .pointerInput(Unit) {
                    // Double tap toggles between the fitted view and a 4× zoom centred on the
                    // tapped point.
                    detectTapGestures(
                        onDoubleTap = { tapped ->
                            if (zoomInBox > 1f) {
                                fitImageToBox(boxSize)
                            } else {
                                zoomAroundPoint(tapped, 4f, Offset.Zero)
                            }
                        },
                        onTap = { tapped ->
                            if (canEditSurface) {
                                // Only the magic wand acts on a single tap. It receives the tap in
                                // bitmap pixels; polygon tools ignore it, and a tap with any other
                                // tool shows the select-tool error.
                                val imagePoint = screenToImage(tapped)
                                selectedTool.intValue
                                tapped.toString()
                                imagePoint.toString()
                                if (selectedTool.intValue == PaintingTools.MAGIC_WAND.id) {
                                    isColorSelected.value.toString()
                                    if (isColorSelected.value) {
                                        // `onTapSelected` reports whether the wand selected
                                        // anything. On success the tolerance tip replaces the wand
                                        // tip; otherwise a failure error is shown.
                                        if (onTapSelected(imagePoint)) {
                                            tipHolder.dismissTip(context, PaintingTips.magicWand)
                                            tipHolder.showTip(context, PaintingTips.magicWandTolerance)
                                        } else {
                                            tipHolder.showTip(
                                                context,
                                                PaintingTips.magicWandFailed,
                                                useTtl = true,
                                                displayType = CXTipHolder.TipDisplayType.ERROR,
                                                forceShow = true
                                            )
                                        }
                                    } else {
                                        showSelectColorError()
                                    }
                                } else if (selectedTool.intValue != PaintingTools.POLYGON_PLUS.id &&
                                    selectedTool.intValue != PaintingTools.POLYGON_MINUS.id
                                ) {
                                    showSelectToolError()
                                }
                            }
                        }
                    )
                }
                .pointerInput(Unit) {
                    // One iteration per gesture, from the first finger down until that finger
                    // lifts or a zoom takes over.
                    awaitEachGesture {
                        // `requireUnconsumed = false` lets this handler start even if the tap
                        // detector has already consumed the down event.
                        val down = awaitFirstDown(requireUnconsumed = false)
                        // The tool is read once per gesture, so changing tools mid-stroke does not
                        // affect the current stroke.
                        val tool = selectedTool.intValue
                        val isBrushTool =
                            tool == PaintingTools.BRUSH.id || tool == PaintingTools.ERASER.id
                        val isPolygonTool =
                            tool == PaintingTools.POLYGON_PLUS.id || tool == PaintingTools.POLYGON_MINUS.id
                        // Magic wand, disabled tools and read-only surfaces are left to the other
                        // handlers.
                        if (!canEditSurface || (!isBrushTool && !isPolygonTool)) {
                            return@awaitEachGesture
                        }
                        // Drawing needs a color. Without one, the gesture is dropped after showing
                        // the error.
                        if (!isColorSelected.value) {
                            showSelectColorError()
                            return@awaitEachGesture
                        }
                        // Records the start point so the magnifier appears immediately on touch,
                        // before any movement.
                        var lastPoint = screenToImage(down.position)
                        touchPosition.value = lastPoint
                        // Marks that a zoom ended the gesture, so the lift is not treated as a
                        // completed stroke or a polygon point.
                        var interrupted = false
                        while (true) {
                            val event = awaitPointerEvent()
                            // A second finger turns the gesture into zooming
                            if (isMultiTouch || isPanning) {
                                // Because `isPanning` is only set after a multi-touch move, a
                                // second finger that stays still does not interrupt the gesture.
                                interrupted = true
                                break
                            }
                            // Follows only the pointer that started the gesture. The loop ends if
                            // that pointer disappears from the event or is released.
                            val change = event.changes.firstOrNull { it.id == down.id } ?: break
                            if (!change.pressed) break
                            val point = screenToImage(change.position)
                            // Brush and eraser stream segments from the previous point to the
                            // current one, with the current radius. The Boolean is true for brush
                            // and false for eraser.
                            if (isBrushTool) {
                                onPolygonChanged(
                                    lastPoint,
                                    point,
                                    brushRadius(),
                                    tool == PaintingTools.BRUSH.id
                                )
                            }
                            // Polygon tools only move the live point here. The vertex is decided
                            // when the finger lifts.
                            lastPoint = point
                            touchPosition.value = point
                            change.consume()
                        }
                        // Clearing this removes the live polygon edge and the magnifier from the
                        // canvas.
                        touchPosition.value = null
                        if (interrupted) return@awaitEachGesture
                        // After a brush or eraser stroke, `onSelected` is called once.
                        if (isBrushTool) {
                            onSelected()
                        } else if (currentPolygonPoints.size > 2 &&
                            distance(currentPolygonPoints.first(), lastPoint) < 20f
                        ) {
                            // Lifting within 20 bitmap pixels of the first vertex closes a polygon
                            // of three or more points. For example, first point (100, 100) and
                            // lift at (110, 112) give a distance of about 15.6, which closes it;
                            // lifting at (120, 100) adds a vertex instead.
                            onColorPicked(isOverSelect.value)
                        } else {
                            // Otherwise the lift position becomes the next polygon vertex.
                            onPointSelected(lastPoint)
                        }
                    }
                }
                .pointerInput(Unit) {
                    // This handler watches every event without consuming it, and its loop never
                    // ends. It only sets the flags and applies zoom.
                    awaitPointerEventScope {
                        while (true) {
                            val event = awaitPointerEvent()
                            val pressedCount = event.changes.count { it.pressed }
                            // Refreshed on every event, so it clears as soon as only one finger
                            // remains down.
                            isMultiTouch = pressedCount > 1
                            if (isMultiTouch) {
                                val zoom = event.calculateZoom()
                                val pan = event.calculatePan()
                                // Events with no scale or movement are ignored, so simply resting
                                // two fingers does not set `isPanning`.
                                if (zoom != 1f || pan != Offset.Zero) {
                                    isPanning = true
                                    zoomAroundPoint(event.calculateCentroid(), zoom, pan)
                                    tipHolder.dismissTip(context, PaintingTips.zoomedIn)
                                }
                            } else if (pressedCount == 0) {
                                // Cleared only when all fingers are up, which lets the next
                                // single-finger gesture draw again.
                                isPanning = false
                            }
                        }
                    }
                }
        ) {

            // Image as Canvas
            Canvas(
                modifier = Modifier.fillMaxSize()
            ) {
                // Draws the bitmap through the Android canvas, translated to `imageOffset` and
                // scaled to `scaledImageSize`. This matches the mapping used by `imageToScreen`.
                val canvas = drawContext.canvas
                val paint = Paint() // for image
                val nativeCanvas: android.graphics.Canvas = canvas.nativeCanvas

                // The two scales are equal because the fit keeps the aspect ratio, and zooming
                // multiplies both sides by the same factor.
                val scaleX: Float = scaledImageSize.width / imageSize.width
                val scaleY: Float = scaledImageSize.height / imageSize.height

                // The save and restore pair keeps the translate and scale from affecting the
                // overlays drawn next in screen coordinates.
                nativeCanvas.save()
                nativeCanvas.translate(imageOffset.x, imageOffset.y)
                nativeCanvas.scale(scaleX, scaleY)
                nativeCanvas.drawBitmap(bitmap.asAndroidBitmap(), 0f, 0f, paint)
                nativeCanvas.restore()

                // The polygon overlay exists only once at least one vertex has been placed.
                // Otherwise only the magnifier can appear, and only during a brush or eraser
                // touch.
                if (polygonPoints.isNotEmpty()) {
                    val polygonPaint = androidx.compose.ui.graphics.Paint()
                    polygonPaint.color = Color.Red
                    polygonPaint.strokeWidth = 5.dp.toPx()

                    // Cross and circle marking the starting point
                    val start = imageToScreen(polygonPoints.first())
                    // The cross arms reach 5dp either side of the first vertex, and the green
                    // circle of 10dp radius marks where the outline can be closed.
                    val markerSize = 5.dp.toPx()
                    drawLine(
                        color = Color.Red,
                        start = Offset(start.x - markerSize, start.y),
                        end = Offset(start.x + markerSize, start.y),
                        strokeWidth = 2.dp.toPx()
                    )
                    drawLine(
                        color = Color.Red,
                        start = Offset(start.x, start.y - markerSize),
                        end = Offset(start.x, start.y + markerSize),
                        strokeWidth = 2.dp.toPx()
                    )
                    drawCircle(
                        color = Color.Green,
                        radius = 10.dp.toPx(),
                        center = start,
                        style = Stroke(width = 2.dp.toPx())
                    )

                    // The path runs through all vertices and then the live finger position, and is
                    // closed so the user sees the resulting region while dragging.
                    val polygonPath = Path()
                    polygonPath.moveTo(start.x, start.y)
                    for (point in polygonPoints.drop(1)) {
                        val screenPoint = imageToScreen(point)
                        polygonPath.lineTo(screenPoint.x, screenPoint.y)
                    }
                    touchPosition.value?.let { position ->
                        val screenPoint = imageToScreen(position)
                        polygonPath.lineTo(screenPoint.x, screenPoint.y)
                    }
                    polygonPath.close()

                    // Draw polygon path
                    drawPath(
                        path = polygonPath,
                        color = Color.Red,
                        style = Stroke(width = 3.dp.toPx())
                    )
                    // The same path is filled with translucent red, so the selected area is
                    // visible beneath the outline.
                    drawPath(
                        path = polygonPath,
                        color = Color.Red.copy(alpha = 0.4f),
                        style = Fill
                    )

                    // While a finger is down, the magnifier is drawn after the polygon so it sits
                    // on top.
                    touchPosition.value?.let { position ->
                        val closingColor = if (polygonPoints.size > 2) {
                            if (distance(polygonPoints.first(), position) < 20f) Color.Green else Color.Red
                        } else {
                            Color.Red
                        }
                        drawMagnifier(bitmap, position, polygonPoints, bikeImage)
                    }
                } else {
                    // Brush and eraser gestures still get the magnifier, with no outline, because
                    // the point list is empty.
                    touchPosition.value?.let { position ->
                        drawMagnifier(bitmap, position, polygonPoints, bikeImage)
                    }
                }
            }
        }

        // Prompt how to use the selected tool
        LaunchedEffect(selectedTool.intValue) {
            // Runs when the tool changes. Each drawing tool replaces the generic select-tool
            // prompt with its own instructions; with no tool chosen, that prompt is shown.
            if (canEditSurface) {
                when (selectedTool.intValue) {
                    PaintingTools.MAGIC_WAND.id -> {
                        tipHolder.dismissTip(context, PaintingTips.selectTool)
                        tipHolder.showTip(context, PaintingTips.magicWand)
                    }

                    PaintingTools.BRUSH.id -> {
                        tipHolder.dismissTip(context, PaintingTips.selectTool)
                        tipHolder.showTip(context, PaintingTips.brush)
                    }

                    PaintingTools.POLYGON_PLUS.id -> {
                        tipHolder.dismissTip(context, PaintingTips.selectTool)
                        tipHolder.showTip(context, PaintingTips.polygonPlus)
                    }

                    PaintingTools.POLYGON_MINUS.id -> {
                        tipHolder.dismissTip(context, PaintingTips.selectTool)
                        tipHolder.showTip(context, PaintingTips.polygonMinus)
                    }

                    PaintingTools.ERASER.id -> {
                        tipHolder.dismissTip(context, PaintingTips.selectTool)
                        tipHolder.showTip(context, PaintingTips.eraser)
                    }

                    PaintingTools.DISABLED.id -> {
                        tipHolder.showTip(context, PaintingTips.selectTool)
                    }
                }
                // Checked after the tool tip, so a missing color is prompted even when a tool has
                // just been picked.
                if (colorSampleUIState.selectedColor == null) {
                    tipHolder.showTip(context, PaintingTips.selectColor)
                }
            }
        }

        // The tip banner sits at the bottom, raised 65dp so it stays clear of the quick-tools row.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset(x = 0.dp, y = -(65).dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            TipView(tipHolder)
        }

        // Quick Tools
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // The left side of the row shows the controls for the active tool. Any other tool
            // value leaves it empty.
            when (selectedTool.intValue) {
                PaintingTools.MAGIC_WAND.id -> {
                    // The slider is hidden while `brushSize` is 0 or below.
                    if (brushSize > 0) {
                        MagicWandSlider(
                            brushSize,
                            { value, finished ->
                                tipHolder.dismissTip(context, PaintingTips.magicWandTolerance)
                                // Slider changes are forwarded with a flag telling whether the
                                // drag has finished.
                                onSwatchSelected(value, finished)
                            }
                        )
                    }
                }

                PaintingTools.BRUSH.id -> {
                    // The slider writes `brushSizeFactor` directly, so the next stroke's
                    // `brushRadius` uses the new size.
                    LineWidthFactorSlider(
                        brushSizeFactor,
                        { _ -> showSizeHint() },
                        { confirmSizeHint() }
                    )
                }

                PaintingTools.POLYGON_PLUS.id -> {
                    Spacer(modifier = Modifier.weight(1f)) // to center button

                    // Done button
                    PolygonCloseButton(
                        canClosePolygon,
                        selectedTool,
                        { onColorPicked(isOverSelect.value) }
                    )
                }

                PaintingTools.POLYGON_MINUS.id -> {
                    // The toggle writes `isOverSelect` directly, and the mode tip reads it after
                    // each change.
                    EraseSelectedColorOnlyButton(
                        isOverSelect,
                        { _ -> showSelectionModeTip() }
                    )

                    // Done button
                    PolygonCloseButton(
                        canClosePolygon,
                        selectedTool,
                        { onColorPicked(isOverSelect.value) }
                    )
                }

                PaintingTools.ERASER.id -> {
                    // Holds both the size slider and the selection-mode toggle, sharing the same
                    // states used by the brush and minus-polygon tools.
                    RemoveLayerAndLineWidthSlider(
                        brushSizeFactor,
                        isOverSelect,
                        { _ -> showSelectionModeTip() },
                        { _ -> showSizeHint() },
                        { confirmSizeHint() }
                    )
                }
            }

            // Gets more room when the swatch button is also shown. The contents are pinned to the
            // bottom right.
            Box(
                modifier = Modifier
                    .weight(if (showSwatches) 2f else 1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.BottomEnd
            ) {
                Row {
                    // The swatch button opens a dialog first, and its swatches action hands over
                    // to the bottom sheet.
                    if (showSwatches) {
                        // Swatches Menu
                        var showSwatchDialog by remember { mutableStateOf(false) }
                        // Saved across configuration changes, unlike the dialog flag, so an open
                        // sheet is reopened after rotation.
                        val showSwatchSheet = rememberSaveable { mutableStateOf(false) }
                        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

                        //Swatch Button
                        IconButton(
                            onClick = { showSwatchDialog = true },
                            modifier = Modifier
                                .padding(horizontal = 10.dp)
                                .clip(CircleShape)
                                .size(40.dp),
                            colors = IconButtonDefaults2.tintedCircleIconButtonColors()
                        ) {
                            Icon(imageVector = Icons.Default.Settings, contentDescription = null)
                        }

                        if (showSwatchDialog) {
                            GenericDialog(
                                title = stringResource(R.string.colorcatch),
                                content = {
                                    Icon(imageVector = Icons.Default.Info, contentDescription = null)
                                },
                                actions = listOf<@Composable () -> Unit>(
                                    {
                                        GenericDialogAction(
                                            stringResource(R.string.swatches),
                                            {
                                                // Closes the dialog in the same click that opens the
                                                // sheet, so both are never shown together.
                                                showSwatchDialog = false
                                                showSwatchSheet.value = true
                                            },
                                            GenericDialogActionType.NORMAL
                                        )
                                    },
                                    {
                                        GenericDialogAction(
                                            stringResource(R.string.ok),
                                            { showSwatchDialog = false },
                                            GenericDialogActionType.NORMAL
                                        )
                                    }
                                )
                            )
                        }

                        // Swatches bottom sheet
                        if (showSwatchSheet.value) {
                            // In a preview there is no Hilt graph, so a view model is built with a
                            // null argument instead.
                            val settingsViewModel: SwatchSettingsViewModel =
                                if (LocalInspectionMode.current) {
                                    SwatchSettingsViewModel(null)
                                } else {
                                    hiltViewModel()
                                }
                            // Swatches are loaded each time this branch composes while the sheet
                            // is showing.
                            settingsViewModel.loadSwatches()

                            // Zero insets let the content handle the navigation bar itself through
                            // `navigationBarsPadding`.
                            ModalBottomSheet(
                                onDismissRequest = { showSwatchSheet.value = false },
                                sheetState = sheetState,
                                contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
                            ) {
                                Box(
                                    modifier = Modifier
                                        .navigationBarsPadding()
                                        .padding(bottom = 30.dp)
                                ) {
                                    // The swatch list is collected from the view model's flow only
                                    // while the lifecycle is active. Toggling a swatch or the
                                    // select-all action writes back to the view model.
                                    SwatchesSettingsMultipleSelect(
                                        settingsViewModel.swatchItemsFlow.collectAsStateWithLifecycle().value,
                                        { swatchId, _ ->
                                            settingsViewModel.applySwatchChanges(swatchId)
                                        },
                                        { settingsViewModel.toggleSelectedSwatches() }
                                    )
                                }
                            }
                        }
                    }

                    // Zoom Button
                    IconButton(
                        onClick = { toggleZoom() },
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape),
                        colors = IconButtonDefaults2.tintedCircleIconButtonColors()
                    ) {
                        // The icon and its description follow `zoomInBox`, so a pinch zoom also
                        // switches the button to its zoom-out form.
                        Icon(
                            painter = painterResource(
                                if (zoomInBox == 1f) R.drawable.zoom_in_24px else R.drawable.zoom_out_24px
                            ),
                            contentDescription = if (zoomInBox == 1f) {
                                "Enter Fullscreen"
                            } else "Exit Fullscreen"
                        )
                    }
                }
            }
        }
    }
}
