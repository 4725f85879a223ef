/*
 * Turns one pointer gesture into painting actions for the tool whose id is in selectedTool. It
 * waits for the first down, then reads pointer events until every pointer is lifted, acting on
 * each move, and runs the tool's finishing step once on release. Screen positions go through
 * screenToImageOffsetFor, with the shared zoom, offset and size states, before they reach the
 * callbacks. pendingOneFingerGesture and isTwoFingerGestureActive are shared with
 * handleTwoFingerGesture. The first is set once a tool handles a move and is cleared at the very
 * end. The second suppresses both the per-move work and the release step while a pinch is running.
 */
package com.renrito.colorcatch.painting.presentation

import android.content.Context
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import com.renrito.colorcatch.core.tips.domain.CXTipHolder
import com.renrito.colorcatch.painting.presentation.components.PaintingTools
import kotlin.jvm.internal.Ref
import kotlin.math.sqrt
import unnamed.TipMessages

/**
 * Handles paint gestures including brush, eraser, magic wand, and polygon tools.
 */
suspend fun AwaitPointerEventScope.handlePaintGesture(
    canEditSurface: Boolean,
    selectedTool: MutableIntState,
    isColorSelected: MutableState<Boolean>,
    tipHolder: CXTipHolder,
    context: Context,
    onManualBrush: (Offset, Offset, Float, Boolean) -> Unit,
    eraseSelectedColorOnly: MutableState<Boolean>,
    lastPolygonPoint: Ref.ObjectRef<MutableState<Offset?>>,
    onFinishManualBrush: () -> Unit,
    onTapMagicEvent: (Offset) -> Boolean,
    pendingOneFingerGesture: MutableState<Boolean>,
    isTwoFingerGestureActive: MutableState<Boolean>,
    imageOffset: MutableState<Offset>,
    zoomInBox: MutableFloatState,
    imageFactor: MutableFloatState,
    boxFactor: MutableFloatState,
    imageSize: MutableState<Size>,
    boxSize: MutableState<Size>,
    lineWidthFactor: Ref.ObjectRef<MutableFloatState>,
    scaledImageSize: MutableState<Size>,
    polygonPoints: List<Offset>,
    onPaintPolygon: (Boolean) -> Unit,
    onAddPolygonPoint: (Offset) -> Unit,
) {
    val firstDown = awaitFirstDown()
    // Editing is checked only after a down arrives. When editing is off, the down is awaited and
    // the function returns without consuming anything or touching the shared flags.
    if (!canEditSurface) return
    // For brush and eraser, startPosition is the start of the next stroke segment and moves
    // forward after each one. For magic wand and polygon tools it stays at the first down
    // position.
    var startPosition:Offset = firstDown.position
    var totalDelta = Offset.Zero
    // The loop begins with the event after the down, so the down event itself never draws
    // anything.
    var currentEvent = awaitPointerEvent()
    var extendedPosition: Offset = startPosition
    while (true) {
        val changes = currentEvent.changes
        val pressedPointers = changes.count { it.pressed }
        val change = changes.firstOrNull()
        // Once a tool has handled a move, pendingOneFingerGesture is set, so the gesture keeps
        // counting as one-finger even if a second finger lands. Only a pinch already flagged in
        // isTwoFingerGestureActive stops per-move handling.
        val isOneFingerMode = pressedPointers == 1 || checkFlagSet(pendingOneFingerGesture)
        if (isOneFingerMode && !checkFlagOn(isTwoFingerGestureActive)) {
            if (change != null && change.pressed) {
                when (selectedTool.intValue) {
                    PaintingTools.BRUSH.id -> {
                        storeFlagWrapper(pendingOneFingerGesture, true)
                        // totalDelta is reset right after use, so each event yields a segment
                        // covering only that event's movement. A start of (50,50) with a change of
                        // (3,4) gives the segment (50,50) to (53,54), and (53,54) then becomes the
                        // next start.
                        totalDelta += change.positionChange()
                        extendedPosition = startPosition + totalDelta
                        totalDelta = Offset.Zero
                        // Without a selected colour no stroke is sent, and the swatch error is
                        // shown on every move event instead of the hint.
                        if (isColorSelected.value) {
                            tipHolder.showMessage(context, TipMessages.messages.brushHint())
                            onManualBrush(
                                screenToImageOffsetFor(
                                    imageOffset,
                                    zoomInBox,
                                    imageFactor,
                                    boxFactor,
                                    imageSize,
                                    boxSize,
                                    startPosition
                                ),
                                screenToImageOffsetFor(
                                    imageOffset,
                                    zoomInBox,
                                    imageFactor,
                                    boxFactor,
                                    imageSize,
                                    boxSize,
                                    extendedPosition
                                ),
                                computeBrushRadius(
                                    context,
                                    lineWidthFactor,
                                    imageSize,
                                    scaledImageSize
                                ),
                                eraseSelectedColorOnly.value,
                            )
                        } else {
                            alertSwatchError(tipHolder, context)
                        }
                        // The start advances even when nothing was drawn, so a later segment never
                        // spans the distance moved while no colour was selected.
                        startPosition = extendedPosition
                    }
                    PaintingTools.ERASER.id -> {
                        storeFlagWrapper(pendingOneFingerGesture, true)
                        totalDelta += change.positionChange()
                        extendedPosition = startPosition + totalDelta
                        totalDelta = Offset.Zero
                        // Erasing is blocked only when it is limited to the selected colour and
                        // none is selected. Plain erasing needs no colour.
                        if (eraseSelectedColorOnly.value && !isColorSelected.value) {
                            alertSwatchError(tipHolder, context)
                        } else {
                            tipHolder.showMessage(context, TipMessages.messages.eraserHint())
                            onManualBrush(
                                screenToImageOffsetFor(
                                    imageOffset,
                                    zoomInBox,
                                    imageFactor,
                                    boxFactor,
                                    imageSize,
                                    boxSize,
                                    startPosition
                                ),
                                screenToImageOffsetFor(
                                    imageOffset,
                                    zoomInBox,
                                    imageFactor,
                                    boxFactor,
                                    imageSize,
                                    boxSize,
                                    extendedPosition
                                ),
                                computeBrushRadius(
                                    context,
                                    lineWidthFactor,
                                    imageSize,
                                    scaledImageSize
                                ),
                                eraseSelectedColorOnly.value,
                            )
                        }
                        startPosition = extendedPosition
                    }
                    // The wand only tracks the finger here. totalDelta is never reset, so
                    // extendedPosition is the first down plus all movement since, and the release
                    // step uses it to tell a tap from a drag.
                    PaintingTools.MAGIC_WAND.id -> {
                        storeFlagWrapper(pendingOneFingerGesture, true)
                        totalDelta += change.positionChange()
                        extendedPosition = startPosition + totalDelta
                    }
                    PaintingTools.POLYGON_PLUS.id -> {
                        storeFlagWrapper(pendingOneFingerGesture, true)
                        totalDelta += change.positionChange()
                        extendedPosition = startPosition + totalDelta
                        // Only the newest finger position is kept, in image coordinates, and the
                        // point is committed on release. Without a selected colour, the stored
                        // value is left unchanged.
                        if (isColorSelected.value) {
                            lastPolygonPoint.element.value = screenToImageOffsetFor(
                                imageOffset,
                                zoomInBox,
                                imageFactor,
                                boxFactor,
                                imageSize,
                                boxSize,
                                extendedPosition
                            )
                        } else {
                            alertSwatchError(tipHolder, context)
                        }
                    }
                    PaintingTools.POLYGON_MINUS.id -> {
                        storeFlagWrapper(pendingOneFingerGesture, true)
                        totalDelta += change.positionChange()
                        extendedPosition = startPosition + totalDelta
                        // This uses the same rule as the eraser: a colour is required only when
                        // erasing is limited to the selected colour.
                        if (eraseSelectedColorOnly.value && !isColorSelected.value) {
                            alertSwatchError(tipHolder, context)
                        } else {
                            lastPolygonPoint.element.value = screenToImageOffsetFor(
                                imageOffset,
                                zoomInBox,
                                imageFactor,
                                boxFactor,
                                imageSize,
                                boxSize,
                                extendedPosition
                            )
                        }
                    }
                    // A disabled tool shows an error on every event and does not set
                    // pendingOneFingerGesture, so the release step below does not run for it.
                    PaintingTools.DISABLED.id -> {
                        alertPaintError(tipHolder, context)
                    }
                }
                // The change is marked consumed so other pointer handlers in the chain can see it
                // was already used.
                change.consume()
            }
        }
        // The gesture ends only when no pointer is pressed. Lifting one finger while another stays
        // down keeps the loop going.
        if (changes.none { it.pressed }) break
        currentEvent = awaitPointerEvent()
    }
    // The release step runs only if a tool handled at least one move and no pinch is active.
    if (!checkFlagOn(isTwoFingerGestureActive) && checkFlagSet(pendingOneFingerGesture)) {
        when (selectedTool.intValue) {
            PaintingTools.BRUSH.id -> {
                if (isColorSelected.value) onFinishManualBrush()
            }
            PaintingTools.ERASER.id -> {
                // This mirrors the per-move eraser check, so the finish callback fires only when
                // strokes could have been sent.
                if (!eraseSelectedColorOnly.value || isColorSelected.value) {
                    onFinishManualBrush()
                }
            }
            PaintingTools.MAGIC_WAND.id -> {
                // If the finger goes down at (100,100) and is released at (120,130), the distance
                // is about 36.1, under 40, so it counts as a tap. A drag of 40 or more does
                // nothing.
                val marginAllowance = 40f
                val delta = startPosition - extendedPosition
                val distance = sqrt(delta.x * delta.x + delta.y * delta.y)
                if (distance < marginAllowance) {
                    if (isColorSelected.value) {
                        // The tap point goes through the same screen-to-image conversion as brush
                        // strokes. The callback's Boolean result picks the success tips or the
                        // error tip.
                        val magicResult = onTapMagicEvent(
                            screenToImageOffsetFor(
                                imageOffset,
                                zoomInBox,
                                imageFactor,
                                boxFactor,
                                imageSize,
                                boxSize,
                                extendedPosition
                            )
                        )
                        if (magicResult) {
                            tipHolder.showMessage(context, TipMessages.messages.wandSuccess())
                            tipHolder.showTipMessage(context, TipMessages.messages.wandHint())
                        } else {
                            // The failure tip uses the error display type with showOnce set to
                            // true.
                            tipHolder.showTipMessage(
                                context,
                                TipMessages.messages.wandError(),
                                true,
                                displayType = CXTipHolder.TipDisplayType.ERROR,
                                showOnce = true
                            )
                        }
                    } else {
                        alertSwatchError(tipHolder, context)
                    }
                }
            }
            PaintingTools.POLYGON_PLUS.id,
            PaintingTools.POLYGON_MINUS.id -> {
                // Nothing happens on release if no point was recorded, for example when the colour
                // check failed on every move.
                lastPolygonPoint.element.value?.let { point ->
                    if (polygonPoints.size > 2) {
                        val first = polygonPoints.first()
                        val last = point
                        // With three or more points, if the release point is under 20 from the
                        // first point by measureDistance, onPaintPolygon closes the shape with the
                        // current eraseSelectedColorOnly value. Otherwise the point is appended.
                        val delta = measureDistance(first, last)
                        if (delta < 20f) {
                            onPaintPolygon(eraseSelectedColorOnly.value)
                        } else {
                            onAddPolygonPoint(point)
                        }
                    } else {
                        // With two points an add tip is shown, and with zero or one a start
                        // message. In every case the point is appended.
                        if (polygonPoints.size == 2) {
                            if (selectedTool.intValue == PaintingTools.POLYGON_PLUS.id) {
                                tipHolder.showTipMessage(context, TipMessages.messages.polygonAddPlus())
                            } else {
                                tipHolder.showTipMessage(context, TipMessages.messages.polygonAddMinus())
                            }
                        } else {
                            if (selectedTool.intValue == PaintingTools.POLYGON_PLUS.id) {
                                tipHolder.showMessage(context, TipMessages.messages.polygonStartPlus())
                            } else {
                                tipHolder.showMessage(context, TipMessages.messages.polygonStartMinus())
                            }
                        }
                        onAddPolygonPoint(point)
                    }
                    // Clearing the point keeps a later release with no recorded move from adding
                    // the same point again.
                    lastPolygonPoint.element.value = null
                }
            }
        }
    }
    // The flag is cleared on every path that reaches here, whatever the tool, so the next gesture
    // and handleTwoFingerGesture start from a cleared flag.
    storeFlagWrapper(pendingOneFingerGesture, false)
}
