/*
 * One swatch colour as the colour screens show it, optionally with its distance (Delta E) to a
 * colour being matched: names, sRGB, Lab, CMYK, LRV, page and catalogue. Closest-colour lists,
 * the colour slots of a sample (ColorUIState.swatchColor) and the colour info modal all read it.
 * Missing values keep the markers the screens test for: LRV -10, no page null.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import com.renrito.colorcatch.swatches.data.models.SwatchColor

class SampleRecord(
    val id: Long,
    val name: String,
    val secondName: String,
    val red: Int,
    val green: Int,
    val blue: Int,
    val page: String?,
    val lightness: Double,
    val greenRed: Double,
    val blueYellow: Double,
    val cyan: Int,
    val magenta: Int,
    val yellow: Int,
    val black: Int,
    val imagePath: String?,
    val hasValues: Boolean,
    val deltaE: Double?,
    val lrvValue: Int,
    val replacement: String,
    val swatchId: Long,
    val swatchName: String,
    val hasCmykValues: Boolean,
) {

    /** Reads every value from the swatch colour; distance is its Delta E to the matched colour. */
    constructor(swatchColor: SwatchColor, distance: Double? = null) : this(
        swatchColor.id ?: 0L,
        swatchColor.name ?: "",
        swatchColor.name2 ?: "",
        swatchColor.getSR() ?: 0,
        swatchColor.getSG() ?: 0,
        swatchColor.getSB() ?: 0,
        pageOf(swatchColor),
        swatchColor.labL ?: 0.0,
        swatchColor.labA ?: 0.0,
        swatchColor.labB ?: 0.0,
        swatchColor.cmykC ?: 0,
        swatchColor.cmykM ?: 0,
        swatchColor.cmykY ?: 0,
        swatchColor.cmykK ?: 0,
        swatchColor.colorImagePath,
        swatchColor.labL != null && swatchColor.getSR() != null,
        distance,
        swatchColor.reflectance ?: -10,
        "",
        kotlin.runCatching { swatchColor.swatchId }.getOrDefault(0L),
        kotlin.runCatching { swatchColor.swatch?.name }.getOrNull() ?: "",
        swatchColor.cmykC != null,
    )

    /** The swatch colour drawn for this record. */
    val swatch: Swatch2 get() = Swatch2(id, color, name, imagePath, 0)

    val color: Color get() = Color(red, green, blue)

    /** Colour of the rating text drawn on this colour: dark on light colours, white on dark ones. */
    val rating: Color get() = if (lightness > 60.0) Color.Black else Color.White

    val colorId: Long get() = id

    val label: String get() = name

    /** The catalogue (swatch) the colour belongs to. */
    val description: String get() = swatchName

    fun selectionValue(): Long = id

    fun swatchColor(): Swatch2 = swatch

    fun primaryValue(): Swatch2 = swatch

    fun secondaryValue(): String = name

    fun displayName(): String = name

    fun title(): String = name

    fun subtitle(): String = secondName

    fun description(): String = swatchName

    fun label(): String = name

    fun detail(): String = swatchName

    fun page(): String? = page

    fun labL(): Double = lightness

    fun labA(): Double = greenRed

    fun labB(): Double = blueYellow

    fun srgbRed(): Int = red

    fun srgbGreen(): Int = green

    fun srgbBlue(): Int = blue

    fun cmykCyan(): Int = cyan

    fun cmykMagenta(): Int = magenta

    fun cmykYellow(): Int = yellow

    fun cmykBlack(): Int = black

    fun lrv(): Int = lrvValue

    fun hasColorValues(): Boolean = hasValues

    fun hasCmyk(): Boolean = hasCmykValues

    /** The colour as hue (0..360), saturation and value (0..1). */
    fun toHsv(): HsvColor {
        val hsv = FloatArray(3)
        android.graphics.Color.RGBToHSV(red, green, blue, hsv)
        return HsvColor(hsv[0].toDouble(), hsv[1].toDouble(), hsv[2].toDouble())
    }

    /** A text shown instead of the colour values, or null when the values apply. */
    fun replacementValues(): String? = replacement.ifEmpty { null }

    override fun equals(other: Any?): Boolean =
        other is SampleRecord && other.id == id && other.deltaE == deltaE

    override fun hashCode(): Int = id.hashCode() * 31 + (deltaE?.hashCode() ?: 0)

    override fun toString(): String = "SampleRecord(id=$id, name=$name, swatch=$swatchName, deltaE=$deltaE)"

    companion object {
        /** The display name of the first page that shows the colour, or null. */
        private fun pageOf(swatchColor: SwatchColor): String? = kotlin.runCatching {
            (swatchColor.swatchPages?.firstOrNull() as? SwatchPage)?.displayName
        }.getOrNull()?.ifEmpty { null }
    }
}
