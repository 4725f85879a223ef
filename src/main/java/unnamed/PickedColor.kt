/*
 * A colour picked by hand on a device frame: the sample square (size x size sensor pixels) centred
 * on offset, and its measurement. It starts at the frame centre; moveTo measures it again at a new
 * place.
 */
package unnamed

import android.graphics.Point
import androidx.compose.ui.geometry.Offset
import com.renrito.cxcolorcatch.CC4Image
import com.renrito.cxcolorcatch.ColorMeasurement

class PickedColor(image: CC4Image) {
    /** Side of the sampled square in sensor pixels (also the marker size in dp). */
    val size: Float = 10f

    var offset: Offset = Offset(image.center.x.toFloat(), image.center.y.toFloat())
        private set

    var measurement: ColorMeasurement = measure(image, offset)
        private set

    /** The picked colour; the same value as measurement. */
    val color: ColorMeasurement
        get() = measurement

    fun moveTo(image: CC4Image, offset: Offset) {
        this.offset = offset
        this.measurement = measure(image, offset)
    }

    private fun measure(image: CC4Image, at: Offset): ColorMeasurement =
        image.sample(Point(at.x.toInt(), at.y.toInt()), (size / 2).toInt())
}
