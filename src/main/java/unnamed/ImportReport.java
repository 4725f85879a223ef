/*
 * What one swatch catalogue import found: success, the errors, warnings and infos collected line
 * by line, counts, and on success the imported swatch.
 */
package unnamed;

import com.renrito.colorcatch.swatches.data.models.Swatch;

import java.util.ArrayList;
import java.util.List;

public class ImportReport {
    public final int serverId;
    public boolean success;
    public final List<String> errors = new ArrayList<>();
    public final List<String> warnings = new ArrayList<>();
    public final List<String> infos = new ArrayList<>();
    public final List<String> duplicateColors = new ArrayList<>();
    public int colorCount;
    public int zeroLabCount;
    public int zeroLightnessCount;
    public boolean positionCorrected;
    public String logo;
    public String swatchName;
    public Swatch swatch;

    public ImportReport(int serverId) {
        this.serverId = serverId;
    }

    /** One line for the user: the swatch and its colour count, or the first error. */
    public String getMessage() {
        String name = swatchName != null ? swatchName : "Swatch " + serverId;
        if (success) {
            return name + ": " + colorCount + " colors";
        }
        return name + ": " + (errors.isEmpty() ? "not imported" : errors.get(0));
    }
}
