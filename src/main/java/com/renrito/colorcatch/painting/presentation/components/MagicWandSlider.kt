/*
 * Draws a horizontal wheel-style slider that turns sideways drags into an integer level and a
 * turning wheel picture. One pointer loop keeps the last touch point as its reference. Each move
 * of more than 4 px past that point steps the wheel frame by one, shifts the level by the move
 * divided by four within valueRange, and then resets the reference. Level changes go to
 * onValueChange with false during the drag, and lifting the finger reports once more with true.
 */
package com.renrito.colorcatch.painting.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.renrito.nipponpaintcolourcreations.R

@Composable
fun MagicWandSlider(
    initialValue: Int,
    onValueChange: (Int, Boolean) -> Unit,
    valueRange: ClosedRange<Int> = 0..100
) {
    // Eight frames of the wheel; imagePosition indexes this list, so it must stay within 0..7.
    val sliderWheels = listOf(R.drawable.slider_wheel_1, R.drawable.slider_wheel_2, R.drawable.slider_wheel_3, R.drawable.slider_wheel_4, R.drawable.slider_wheel_5, R.drawable.slider_wheel_6, R.drawable.slider_wheel_7, R.drawable.slider_wheel_8)
    // Seeded from initialValue only on first composition; remember has no key, so later
    // initialValue changes are not picked up.
    val internalMagicWandLevel = remember { mutableIntStateOf(initialValue) }
    var lastTouchPoint by remember { mutableStateOf(Offset.Zero) }
    var imagePosition by remember { mutableIntStateOf(0) }

    Box(modifier = Modifier
        .width(240.dp)
        .height(40.dp)
        .pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    val event = awaitPointerEvent()
                    // Only single-pointer events are handled; any event carrying two or more
                    // changes is ignored entirely.
                    if(event.changes.size == 1){
                        val change = event.changes.first()

                        if(change.changedToDown()){
                            lastTouchPoint = event.changes.first().position
                        }

                        if (change.positionChanged()){
                            val position = event.changes.first().position
                            // Measured from the last reset point, so moves of 4 px or less add up
                            // across events until one passes the threshold.
                            val deltaX = position.x - lastTouchPoint.x

                            // Rotate the wheel image one step per horizontal move beyond the threshold
                            if(deltaX.toDouble() > 4){
                                // Steps forward with wrap-around, e.g. frame 7 becomes (7 + 1) % 8
                                // = 0.
                                val nextIndex = imagePosition + 1
                                val newValue = nextIndex % 8
                                if(imagePosition == newValue){
                                    imagePosition = maxOf(imagePosition - 1, 0) % 8
                                }else{
                                    imagePosition = newValue
                                }
                            }else if (deltaX.toDouble() < -4){
                                val newValue = imagePosition - 1
                                if(newValue > -1) {
                                    imagePosition = newValue
                                } else {
                                    // Wraps backward: from frame 0, newValue is -1 and (8 - 1) % 8
                                    // gives frame 7.
                                    imagePosition = (8 - (-newValue % 8)) % 8
                                }
                            }

                            if (deltaX > 4.0f) {
                                // Truncating division by four: a 10 px move adds 2 and a 5 px move
                                // adds 1, and the sum is capped at valueRange.endInclusive.
                                val newValue: Int = minOf(internalMagicWandLevel.intValue + (deltaX.toDouble() / 4.0).toInt(), valueRange.endInclusive)
                                // The callback fires only when the clamped level actually changes,
                                // so a drag held at a bound reports nothing.
                                if (internalMagicWandLevel.intValue != newValue) {
                                    internalMagicWandLevel.intValue = newValue
                                    onValueChange(newValue, false)
                                }
                                // The reference point is reset only after a step, which is what
                                // lets small moves accumulate.
                                lastTouchPoint = position
                            } else if (deltaX < -4.0f) {
                                val newValue: Int = maxOf(internalMagicWandLevel.intValue + (deltaX.toDouble() / 4.0).toInt(), valueRange.start)
                                if (internalMagicWandLevel.intValue != newValue) {
                                    internalMagicWandLevel.intValue = newValue
                                    onValueChange(newValue, false)
                                }
                                lastTouchPoint = position
                            }
                            // Consuming the change keeps enclosing gesture handlers from also
                            // acting on this drag.
                            change.consume()
                        }
                        if(change.changedToUp()){
                            // Adds the leftover move since the last reset, kept within
                            // valueRange, and reports it with true to mark the end of the
                            // gesture. The internal level is not updated here.
                            val deltaX = event.changes.first().position.x - lastTouchPoint.x
                            val newValue: Int = minOf(maxOf(internalMagicWandLevel.intValue + (deltaX.toDouble() / 4.0).toInt(), valueRange.start), valueRange.endInclusive)
                            onValueChange(newValue, true)
                        }
                    }
                }
            }
        }, contentAlignment = Alignment.Center) {

        // Shows the current frame stretched to fill the 240 by 40 dp box and tinted with the
        // theme's primary colour.
        Image(painter = painterResource(id = sliderWheels[imagePosition]), contentDescription = null,  modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary))
    }
}
