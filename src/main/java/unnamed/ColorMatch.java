/*
 * One answer of ColorSearch: a swatch colour and its Delta E (CIEDE2000) to the query colour.
 */
package unnamed;

import com.renrito.colorcatch.swatches.data.models.SwatchColor;

public class ColorMatch {

    private final SwatchColor color;
    private final double distance;

    public ColorMatch(SwatchColor color, double distance) {
        this.color = color;
        this.distance = distance;
    }

    public SwatchColor getColor() {
        return color;
    }

    public double getDistance() {
        return distance;
    }
}
