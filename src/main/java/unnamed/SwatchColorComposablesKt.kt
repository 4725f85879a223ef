/*
 * Draws color swatches in Compose: a plain white box for the empty case, a solid colour fill when
 * the swatch has no image, or otherwise its image bitmap tiled across a canvas by drawTiled.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode

@Composable
fun EmptySwatchColorView(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .background(Color.White)
    )
}

@Composable
fun SwatchColorView(modifier: Modifier = Modifier, swatchColor: Swatch2) {

    if (swatchColor.imagePath == null) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(swatchColor.color)
        )
    } else {

        // clipToBounds keeps anything the tiled canvas draws past the box edges from showing
        // outside it.
        Box(
            modifier = modifier
                .fillMaxSize()
                .clipToBounds(),
            contentAlignment = Alignment.TopStart

        ) {

            // The Context and inspection-mode flag are read from composition locals, so this call
            // has to stay inside the composable body.
            val bitmap = swatchColor.bitmap(
                LocalContext.current,
                LocalInspectionMode.current
            )

            Canvas(modifier = Modifier.fillMaxSize()) {
                drawTiled(bitmap)
            }
        }
    }
}
