/*
 * Closest-colour search: the active colours of the query's swatches, nearest first by Delta E
 * (CIEDE2000) of their Lab values to the query colour.
 */
package unnamed;

import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class ColorSearch {

    /** At most count matches, nearest first; colours without Lab values or marked inactive are skipped. */
    public static List<ColorMatch> search(ColorQuery query, int count) {
        List<ColorMatch> matches = new ArrayList<>();
        for (Swatch swatch : query.swatches) {
            for (SwatchColor color : (List<SwatchColor>) swatch.getSwatchColors()) {
                if (color.getLabL() == null || color.getLabA() == null || color.getLabB() == null) {
                    continue;
                }
                if (color.getIsActive() != null && color.getIsActive() == 0) {
                    continue;
                }
                matches.add(new ColorMatch(color, ColorConverter.deltaE(query.lab, color.getLab())));
            }
        }
        matches.sort(Comparator.comparingDouble(ColorMatch::getDistance));
        return matches.size() > count ? new ArrayList<>(matches.subList(0, count)) : matches;
    }
}
