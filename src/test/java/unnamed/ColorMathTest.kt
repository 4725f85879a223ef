/*
 * Checks the colour maths against fixed numbers: CIEDE2000 distances between Lab pairs, sRGB to
 * Lab and back, HSV and LCh conversions, and the palettes the harmony types build from one Lab
 * base. Each test calls the converter or harmony directly and compares the result within a
 * tolerance.
 */
package unnamed

import com.renrito.cxcolors.ColorHarmoniesMath.HarmonyType
import com.renrito.cxcolors.RGBColor
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The colour maths of the designer. Delta E pairs are from Sharma, Wu and Dalal's CIEDE2000 test data
 * (2005); sRGB and Lab values from the sRGB and CIELAB definitions; the rest worked out by hand.
 */
class ColorMathTest {
    /**
     * Checks each Lab component in its own labelled assertion, so a failure names which of L, a or
     * b is off; callers pass a tighter tolerance than 0.01 where the expected values are exact.
     */
    private fun assertLab(l: Double, a: Double, b: Double, lab: LabColor, delta: Double = 0.01) {
        assertEquals("L", l, lab.lightness, delta)
        assertEquals("a", a, lab.greenRed, delta)
        assertEquals("b", b, lab.blueYellow, delta)
    }

    @Test
    fun deltaEMatchesThePublishedCiede2000Pairs() {
        assertEquals(2.0425, ColorConverter.deltaE(LabColor(50.0, 2.6772, -79.7751), LabColor(50.0, 0.0, -82.7485)), 1e-4)
        assertEquals(2.3669, ColorConverter.deltaE(LabColor(50.0, 0.0, 0.0), LabColor(50.0, -1.0, 2.0)), 1e-4)
        assertEquals(27.1492, ColorConverter.deltaE(LabColor(50.0, 2.5, 0.0), LabColor(73.0, 25.0, -18.0)), 1e-4)
        assertEquals(1.0, ColorConverter.deltaE(LabColor(50.0, 2.5, 0.0), LabColor(50.0, 3.1736, 0.5854)), 1e-4)
        assertEquals(1.2644, ColorConverter.deltaE(LabColor(60.2574, -34.0099, 36.2677), LabColor(60.4626, -34.1751, 39.4387)), 1e-4)
        assertEquals(0.0, ColorConverter.deltaE(LabColor(40.0, 10.0, 10.0), LabColor(40.0, 10.0, 10.0)), 0.0)
    }

    @Test
    fun srgbConvertsToLabAndBack() {
        assertLab(53.24, 80.09, 67.20, ColorConverter.cxSRGBToLAB_2D65(RGBColor(255.0, 0.0, 0.0)))
        assertLab(100.0, 0.0, 0.0, ColorConverter.toLab(RGBColor(255.0, 255.0, 255.0)))
        assertLab(0.0, 0.0, 0.0, ColorConverter.toLab(RGBColor(0.0, 0.0, 0.0)))
        val back = ColorConverter.labToRgb(ColorConverter.toLab(RGBColor(200.0, 30.0, 90.0)))
        assertEquals(200.0, back.red, 0.01)
        assertEquals(30.0, back.green, 0.01)
        assertEquals(90.0, back.blue, 0.01)
    }

    @Test
    fun hsvAndLchConvertAsDefined() {
        // With V 0.8 and S 0.8 the top channel is 0.8·255 = 204 and the bottom one is (0.8 −
        // 0.64)·255 = 40.8; hue 45 is three quarters of the way from red to yellow, so green is
        // 40.8 + 0.75·0.64·255 = 163.2.
        val rgb = ColorConverter.fromHsv(HsvColor(45.0, 0.8, 0.8))
        assertEquals(204.0, rgb.red, 1e-9)
        assertEquals(163.2, rgb.green, 1e-9)
        assertEquals(40.8, rgb.blue, 1e-9)
        // Hue 480 has to act as 480 − 360 = 120, which is pure green, so full saturation and value
        // give green 255.
        assertEquals(255.0, ColorConverter.fromHsv(HsvColor(480.0, 1.0, 1.0)).green, 1e-9)
        // Chroma is √(3² + 4²) = 5 and hue is atan2(4, 3) = 53.13°.
        val lch = ColorConverter.toLch(LabColor(50.0, 3.0, 4.0))
        assertEquals(5.0, lch.chroma, 1e-9)
        assertEquals(53.1301, lch.hue, 1e-4)
        assertEquals(180.0, ColorConverter.hue(LabColor(50.0, -3.0, 0.0)), 1e-9)
        assertLab(50.0, 3.0, 4.0, ColorConverter.toLab(lch), 1e-9)
    }

    @Test
    fun harmoniesTurnTheHueAndStepTheLightness() {
        // The base has chroma 20 at hue 0. Complementary turns it to 180, giving a = −20.
        // Analogous turns it by ∓30, giving a = 20·cos 30° ≈ 17.32 and b = ∓10. The monochromatic
        // sets bring chroma, or lightness, to 0 or to 100 in two equal steps.
        val base = LabColor(60.0, 20.0, 0.0)
        val complementary = HarmonyType.Complementary.generate(base) as List<LabColor>
        assertLab(60.0, -20.0, 0.0, complementary[1], 1e-6)
        val analogous = HarmonyType.Analogous3.generate(base) as List<LabColor>
        assertLab(60.0, 17.3205, -10.0, analogous[0], 1e-4)
        assertLab(60.0, 17.3205, 10.0, analogous[2], 1e-4)
        val monochromatic = HarmonyType.Monochromatic3.generate(base) as List<LabColor>
        assertLab(60.0, 10.0, 0.0, monochromatic[1], 1e-6)
        assertLab(60.0, 0.0, 0.0, monochromatic[2], 1e-6)
        val darker = HarmonyType.MonochromaticDarker3.generate(base) as List<LabColor>
        assertEquals(listOf(60.0, 30.0, 0.0), darker.map { it.lightness })
        val lighter = HarmonyType.MonochromaticLighter3.generate(base) as List<LabColor>
        assertEquals(listOf(60.0, 80.0, 100.0), lighter.map { it.lightness })
    }
}
