/*
 * Builds the colour harmonies offered for a swatch colour: for each harmony type of
 * ColorHarmoniesMath the Lab colours of the harmony are computed from the colour's Lab values and
 * each one is replaced by the closest colour of the swatches selected for search (ColorSearch).
 * The colour itself stays as it is. Without a repository (previews) there are no harmonies.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import com.renrito.cxcolors.ColorHarmoniesMath.HarmonyType
import com.renrito.nipponpaintcolourcreations.R

class HarmoniesViewModel(private val swatchRepository: SwatchRepository?) : ViewModel() {

    private var lastColorId: Long? = null
    private var lastHarmonies: List<HarmonyUiState> = emptyList()

    fun harmoniesFor(swatchColor: SampleRecord, context: Context): List<HarmonyUiState> {
        val repository = swatchRepository ?: return emptyList()
        if (lastColorId == swatchColor.id) return lastHarmonies
        val base = LabColor(swatchColor.lightness, swatchColor.greenRed, swatchColor.blueYellow)
        val swatches = repository.swatches()
        val harmonies = HarmonyType.getAll().map { type ->
            val colors = type.generate(base).mapIndexedNotNull { index, lab ->
                if (lab === base) {
                    swatchColor.swatch.copy(position = index)
                } else {
                    val query = ColorQuery(lab as LabColor)
                    query.swatches.addAll(swatches)
                    ColorSearch.search(query, 1).firstOrNull()?.let { Swatch2(it.color, index) }
                }
            }
            HarmonyUiState(context.getString(nameOf(type)), colors)
        }
        lastColorId = swatchColor.id
        lastHarmonies = harmonies
        return harmonies
    }

    private fun nameOf(type: HarmonyType): Int = when (type) {
        HarmonyType.Complementary -> R.string.harmony_complementary
        HarmonyType.Analogous3 -> R.string.harmony_analogous3
        HarmonyType.Analogous5 -> R.string.harmony_analogous5
        HarmonyType.SplitComplementary -> R.string.harmony_splitcomplementary
        HarmonyType.Triadic -> R.string.harmony_triadic
        HarmonyType.Tetradic -> R.string.harmony_tetradic
        HarmonyType.Square -> R.string.harmony_square
        HarmonyType.Monochromatic3 -> R.string.harmony_monochromatic3
        HarmonyType.Monochromatic4 -> R.string.harmony_monochromatic4
        HarmonyType.Monochromatic5 -> R.string.harmony_monochromatic5
        HarmonyType.MonochromaticLighter3 -> R.string.harmony_monochromaticlighter3
        HarmonyType.MonochromaticLighter4 -> R.string.harmony_monochromaticlighter4
        HarmonyType.MonochromaticLighter5 -> R.string.harmony_monochromaticlighter5
        HarmonyType.MonochromaticDarker3 -> R.string.harmony_monochromaticdarker3
        HarmonyType.MonochromaticDarker4 -> R.string.harmony_monochromaticdarker4
        HarmonyType.MonochromaticDarker5 -> R.string.harmony_monochromaticdarker5
    }
}
