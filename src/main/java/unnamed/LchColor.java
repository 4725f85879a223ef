/*
 * CIE LCh(ab) colour: lightness, chroma and hue angle in degrees (0..360).
 */
package unnamed;

import java.util.Locale;

public class LchColor {
    public double lightness;
    public double chroma;
    public double hue;

    /**
     * All three fields stay 0.0 until they are set directly.
     */
    public LchColor() {
    }

    public LchColor(double lightness, double chroma, double hue) {
        this.lightness = lightness;
        this.chroma = chroma;
        this.hue = hue;
    }

    @Override
    public String toString() {
        // Locale.US keeps the dot as decimal separator on any device locale; values round to two
        // places, so a hue of 123.456 prints as h=123.46.
        return String.format(Locale.US, "LchColor - L=%.2f - C=%.2f - h=%.2f", lightness, chroma, hue);
    }
}
