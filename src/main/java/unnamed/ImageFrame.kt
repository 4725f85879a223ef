/*
 * One camera analysis frame turned upright: tightly packed RGBA bytes, four per pixel, row by row.
 */
package unnamed

import java.nio.ByteBuffer

class ImageFrame(
    val buffer: ByteBuffer,
    val width: Int,
    val height: Int,
)

/** Title shown above the image colour picker when the designer is full screen. */
@androidx.compose.runtime.Composable
fun TopContent() {
    androidx.compose.material3.Text(
        text = androidx.compose.ui.res.stringResource(com.renrito.nipponpaintcolourcreations.R.string.view_type_image_color_picker),
        style = androidx.compose.material3.MaterialTheme.typography.titleMedium,
    )
}
