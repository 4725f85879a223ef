/*
 * Drawing helpers for a swatch colour: its colour as an Android colour int (the stored sRGB
 * values, or the Lab values converted to sRGB when there are none), and the first catalogue page
 * it is printed on.
 */
package unnamed;

import android.graphics.Color;

import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.cxcolors.RGBColor;

import java.util.List;

public abstract class SwatchColorUtils {

    public static int toColorInt(SwatchColor color) {
        Integer r = color.getSR();
        Integer g = color.getSG();
        Integer b = color.getSB();
        if (r != null && g != null && b != null && r >= 0 && g >= 0 && b >= 0) {
            return Color.rgb(Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
        }
        RGBColor rgb = ColorConverter.cxLABToSRGB_2D65(color.getLab());
        return Color.rgb(clamp(rgb.red), clamp(rgb.green), clamp(rgb.blue));
    }

    public static SwatchPage findPage(SwatchColor color) {
        List pages = color.getSwatchPages();
        return pages == null || pages.isEmpty() ? null : (SwatchPage) pages.get(0);
    }

    private static int clamp(double channel) {
        return (int) Math.max(0, Math.min(255, Math.round(channel)));
    }
}
