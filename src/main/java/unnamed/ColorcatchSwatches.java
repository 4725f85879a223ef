/*
 * Which swatch catalogues the measuring device can search: those calibrated for the connected
 * device's model, and those the user selected for search.
 */
package unnamed;

import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.cxcolorcatch.CCDevice;

import java.util.ArrayList;
import java.util.List;

public final class ColorcatchSwatches {
    private static final ColorcatchSwatches INSTANCE = new ColorcatchSwatches();

    public static ColorcatchSwatches instance() {
        return INSTANCE;
    }

    /**
     * Enabled swatches whose colours carry device readings for the model.
     */
    public List<Swatch> forModel(CCDevice.ColorcatchModel model) {
        List<Swatch> result = new ArrayList<>();
        for (Swatch swatch : SwatchRepository.getInstance().cachedSwatches()) {
            if (swatch.getFirstColor() != null && swatch.hasValidCalibration(model)) {
                result.add(swatch);
            }
        }
        return result;
    }

    /**
     * Enabled swatches the user selected for search.
     */
    public List<Swatch> activeSwatches() {
        return new ArrayList<>(SwatchRepository.getInstance().swatches());
    }
}
