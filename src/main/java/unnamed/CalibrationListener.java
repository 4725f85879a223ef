/*
 * Receives the end of a calibration run: its status and the SessionStamp of each calibrated mode.
 */
package unnamed;

import com.renrito.cxcolorcatch.CC4CalibrationStatus;

import java.util.ArrayList;

public interface CalibrationListener {
    void onCalibrationFinished(CC4CalibrationStatus status, ArrayList results);
}
