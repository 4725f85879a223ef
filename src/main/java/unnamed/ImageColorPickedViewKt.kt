/*
 * Draws a colour sample as a thick ring with a black crosshair overlay, inside a square Box whose
 * side is twice the radius. ImageColorPickedView only adds a Canvas when a colour is given, and
 * that Canvas hands its DrawScope to drawPickedColor. drawPickedColor paints the coloured ring
 * first and the crosshair second, so the black outlines and lines sit on top of the colour. The
 * ring and the crosshair's two outer circles both use a 22dp band, so their edges line up.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlin.math.min

@Composable
fun ImageColorPickedView(
    modifier: Modifier,
    color: Color?,
    radius: Dp = 50.dp
) {

    // With the default 50dp radius the Box is a 100dp square, and the Canvas fills it through
    // matchParentSize.
    Box(
        modifier = modifier.size(2 * radius),
        contentAlignment = Alignment.TopStart
    ) {
        // With a null colour nothing is drawn, but the Box still takes its full size.
        color?.let {
            Canvas(modifier = Modifier.matchParentSize()) {
                drawPickedColor(
                    color = it,
                    scope = this
                )
            }
        }
    }
}

fun drawPickedColor(
    color: Color,
    scope: DrawScope
) {
    scope.drawImageColorShape(color = color)
    scope.drawCrosshair()
}


fun DrawScope.drawImageColorShape(color: Color) {
    // The ring is a stroke centred halfway between the outer and inner radius, so it fills the
    // band from the edge inward. For example, with a 100px square and 22px stroke, outer is 50,
    // inner is 28, the circle radius is 39 and the stroke width is 22.
    val strokeWidth = 22.dp.toPx()
    val outerRadius = min(size.width, size.height) / 2f
    val innerRadius = outerRadius - strokeWidth

    drawCircle(
        color = color,
        radius = (outerRadius + innerRadius) / 2f,
        center = center,
        style = Stroke(width = outerRadius - innerRadius)
    )
}

fun DrawScope.drawCrosshair() {
    val smallRadius = 6.dp.toPx()
    val lineLength = 12.dp.toPx()
    val outerRadius = 22.dp.toPx()
    val whiteCircleThickness = 1.dp.toPx()
    val blackStroke = 1.dp.toPx()
    val centerX = center.x
    val centerY = center.y

    // This uses the width only, which on the square Box equals the ring's outer edge.
    drawCircle(
        color = Color.Black,
        radius = size.width / 2,
        center = center,
        style = Stroke(width = whiteCircleThickness)
    )

    // Subtracting the same 22dp as the ring's stroke puts this outline on the ring's inner edge.
    drawCircle(
        color = Color.Black,
        radius = (size.width / 2) - outerRadius,
        center = center,
        style = Stroke(width = whiteCircleThickness)
    )

    // Small inner radius circle
    drawCircle(
        color = Color.Black,
        radius = smallRadius,
        center = center,
        style = Stroke(width = whiteCircleThickness)
    )

    // Crosshair Lines
    drawLine(
        color = Color.Black,
        start = Offset(centerX + smallRadius, centerY),
        end = Offset(centerX + smallRadius + lineLength, centerY),
        strokeWidth = blackStroke
    )
    // Each line starts at the small circle's edge and runs 12dp outward, which leaves the centre
    // open.
    drawLine(
        color = Color.Black,
        start = Offset(centerX - smallRadius, centerY),
        end = Offset(centerX - smallRadius - lineLength, centerY),
        strokeWidth = blackStroke
    )
    drawLine(
        color = Color.Black,
        start = Offset(centerX, centerY - smallRadius),
        end = Offset(centerX, centerY - smallRadius - lineLength),
        strokeWidth = blackStroke
    )
    drawLine(
        color = Color.Black,
        start = Offset(centerX, centerY + smallRadius),
        end = Offset(centerX, centerY + smallRadius + lineLength),
        strokeWidth = blackStroke
    )
}
