/*
 * Turns two-finger events into zoom and pan of the image through zoomAroundPointDelegate, using
 * Compose's centroid, zoom and pan of each event. It shares pendingOneFingerGesture and
 * isTwoFingerGestureActive with handlePaintGesture. A pinch is ignored while a one-finger stroke
 * is pending, and the active flag it sets makes the paint handler stop acting on moves.
 */
package com.renrito.colorcatch.painting.presentation

import android.content.Context
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import com.renrito.colorcatch.core.tips.domain.CXTipHolder
import unnamed.TipMessages

/**
 * Handles two-finger gestures for zooming and panning.
 */
suspend fun AwaitPointerEventScope.handleTwoFingerGesture(
    tipHolder: CXTipHolder,
    context: Context,
    pendingOneFingerGesture: MutableState<Boolean>,
    isTwoFingerGestureActive: MutableState<Boolean>,
    zoomInBox: MutableFloatState,
    scaledImageSize: MutableState<Size>,
    imageOffset: MutableState<Offset>,
    boxSize: MutableState<Size>,
) {
    // The loop has no exit, so it ends only when the coroutine running it is cancelled.
    while (true) {
        val event = awaitPointerEvent()
        val pressed = event.changes.count { it.pressed }
        // Exactly two pressed pointers are needed. Three or more fingers do nothing.
        if (pressed == 2 && !checkFlagSet(pendingOneFingerGesture)) {
            storeFlagDelegate(isTwoFingerGestureActive, true)
            tipHolder.showMessage(context, TipMessages.messages.pinchHint())

            zoomAroundPointDelegate(
                zoomInBox,
                scaledImageSize,
                imageOffset,
                boxSize,
                event.calculateCentroid(),
                event.calculateZoom(),
                event.calculatePan()
            )
            event.changes.forEach { it.consume() }
        }
        // The active flag stays set until every finger is up, so lifting one finger of a pinch
        // keeps per-move painting off.
        if (event.changes.none { it.pressed } && checkFlagOn(isTwoFingerGestureActive)) {
            storeFlagDelegate(isTwoFingerGestureActive, false)
        }
    }
}
