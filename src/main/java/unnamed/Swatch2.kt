/*
 * One swatch colour as the screens draw it: the SWATCH_COLOR id, its sRGB colour, its name, an
 * optional colour image (files-dir relative path, for colours that are a picture such as wood) and
 * its position on a swatch page. The editor stores colorValue (the swatch colour id) in a colour
 * slot; the grids key and tag their cells by id.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.renrito.colorcatch.swatches.data.models.SwatchColor

data class Swatch2(
    val id: Long,
    val color: Color,
    val name: String,
    val imagePath: String?,
    val position: Int,
    val selected: Boolean = false,
) {

    constructor(swatchColor: SwatchColor, position: Int) : this(
        swatchColor.id ?: 0L,
        Color(swatchColor.getSR() ?: 0, swatchColor.getSG() ?: 0, swatchColor.getSB() ?: 0),
        swatchColor.name ?: "",
        swatchColor.colorImagePath,
        position,
    )

    /** The swatch colour id a colour slot stores. */
    val colorValue: Long get() = id

    /** Test tag of the swatch's cell in a swatch grid. */
    val tag: String get() = "SwatchColor_$id"

    fun label(): String = name

    /** The same swatch marked as the one the user picked. */
    fun toSelectedSwatch(): Swatch2 = copy(selected = true)

    /**
     * The colour image as an ImageBitmap. Previews and colours whose image cannot be read get a
     * 1x1 bitmap of the colour itself.
     */
    fun bitmap(context: Context, isPreview: Boolean): ImageBitmap {
        val bitmap = if (isPreview || imagePath == null) null else BitmapLoader.loadBitmap(imagePath, context)
        if (bitmap != null) return bitmap.asImageBitmap()
        val plain = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
        plain.eraseColor(android.graphics.Color.rgb((color.red * 255).toInt(), (color.green * 255).toInt(), (color.blue * 255).toInt()))
        return plain.asImageBitmap()
    }
}
