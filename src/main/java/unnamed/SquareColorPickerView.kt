/*
 * HSV colour picker: a square where x is the saturation (0..1) and y the value (1 at the top, 0 at
 * the bottom) for the current hue, and a hue bar (0..360) beside it. Dragging or tapping writes
 * straight into the three states, so the caller's colour follows the finger.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/**
 * The caller owns the three states and builds its colour from them. Hue is kept in 0..360, and
 * saturation and value in 0..1. The pointerInput blocks are keyed on Unit, so their handlers keep
 * the state objects from the first composition; callers should pass the same states on every
 * composition.
 */
@Composable
fun SquareColorPickerView(
    hue: MutableFloatState,
    saturation: MutableFloatState,
    value: MutableFloatState,
) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // weight(1f) gives the square all width left after the spacer and the hue bar, and
        // aspectRatio makes its height equal to that width.
        Canvas(
            modifier = Modifier
                .weight(1f)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .pointerInput(Unit) {
                    // For a 200-pixel square, a tap at (50, 150) gives saturation 50/200 = 0.25
                    // and value 1 − 150/200 = 0.25.
                    detectTapGestures { pos ->
                        saturation.floatValue = (pos.x / size.width).coerceIn(0f, 1f)
                        value.floatValue = 1f - (pos.y / size.height).coerceIn(0f, 1f)
                    }
                }
                .pointerInput(Unit) {
                    // coerceIn clamps positions outside the square, so dragging past an edge pins
                    // the value at 0 or 1 instead of leaving the range.
                    detectDragGestures { change, _ ->
                        saturation.floatValue = (change.position.x / size.width).coerceIn(0f, 1f)
                        value.floatValue = 1f - (change.position.y / size.height).coerceIn(0f, 1f)
                    }
                }
        ) {
            // The base layer runs from white to the full-strength hue. The black overlay above it
            // darkens each column downward, so the point (s·width, (1−v)·height) roughly shows
            // HSV(h, s, v).
            drawRect(Brush.horizontalGradient(listOf(Color.White, Color.hsv(hue.floatValue, 1f, 1f))))
            drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
            // The ring's centre reverses the gesture mapping, so it sits where the last tap or
            // drag landed.
            drawCircle(
                color = Color.White,
                radius = 8.dp.toPx(),
                center = Offset(saturation.floatValue * size.width, (1f - value.floatValue) * size.height),
                style = Stroke(width = 2.dp.toPx()),
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Canvas(
            modifier = Modifier
                .width(28.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(8.dp))
                .pointerInput(Unit) {
                    // Hue grows downward with y; on a 300-pixel bar, a tap at y = 75 gives 360 ×
                    // 0.25 = 90.
                    detectTapGestures { pos -> hue.floatValue = 360f * (pos.y / size.height).coerceIn(0f, 1f) }
                }
                .pointerInput(Unit) {
                    detectDragGestures { change, _ ->
                        hue.floatValue = 360f * (change.position.y / size.height).coerceIn(0f, 1f)
                    }
                }
        ) {
            // There are seven stops at hues 0, 60, …, 300 and 360 % 360 = 0, so the bar ends on
            // the colour it starts with, matching hue 0 and hue 360.
            drawRect(Brush.verticalGradient((0..6).map { Color.hsv(it * 60f % 360f, 1f, 1f) }))
            // Same mapping as the tap, reversed: hue 90 on a 300-pixel bar draws the line at y =
            // 75.
            val y = hue.floatValue / 360f * size.height
            drawLine(Color.White, Offset(0f, y), Offset(size.width, y), strokeWidth = 3.dp.toPx())
        }
    }
}

/** Frame of the colour preview box: rounded corners and a thin grey outline. */
fun Modifier.colorPreviewStyle(): Modifier =
    this.clip(RoundedCornerShape(10.dp)).border(1.dp, Color.Gray, RoundedCornerShape(10.dp))

/** Title shown above the colour picker when the designer is full screen. */
@Composable
fun FullScreenContent() {
    // then(Modifier) adds nothing, so the title simply spans the full width.
    androidx.compose.material3.Text(
        text = androidx.compose.ui.res.stringResource(com.renrito.nipponpaintcolourcreations.R.string.color_picker),
        modifier = Modifier.fillMaxWidth().then(Modifier),
        style = androidx.compose.material3.MaterialTheme.typography.titleMedium,
    )
}
