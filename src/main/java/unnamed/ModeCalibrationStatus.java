/*
 * Outcome of calibrating one mode: the result and one Exposition per capture.
 */
package unnamed;

import com.renrito.cxcolorcatch.CC4CalibrationStatus;
import com.renrito.cxcolorcatch.MeasurementSettings;

import java.util.ArrayList;
import java.util.List;

public final class ModeCalibrationStatus {
    public final MeasurementSettings mode;
    public CC4CalibrationStatus result;
    public final List<Exposition> expositions = new ArrayList<>();

    public ModeCalibrationStatus(MeasurementSettings mode) {
        this.mode = mode;
    }
}
