/*
 * A closest-colour question: the Lab colour to match and the swatches to search in.
 */
package unnamed;

import com.renrito.colorcatch.swatches.data.models.Swatch;

import java.util.ArrayList;
import java.util.List;

public class ColorQuery {

    public final LabColor lab;
    public final List<Swatch> swatches = new ArrayList<>();

    public ColorQuery(LabColor lab) {
        this.lab = lab;
    }
}
