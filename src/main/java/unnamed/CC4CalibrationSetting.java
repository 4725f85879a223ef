/*
 * Calibration of one measuring mode of one device: exposure time and the three digital gains,
 * stored in the "calibrationSettings" preferences under getKeyPrefix().
 */
package unnamed;

import com.renrito.cxcolorcatch.MeasurementSettings;

public final class CC4CalibrationSetting {
    public final String serialNumber;
    public final MeasurementSettings mode;
    public int expositionTime;
    public float redGain = 1.0f;
    public float greenGain = 1.0f;
    public float blueGain = 1.0f;

    public CC4CalibrationSetting(String serialNumber, MeasurementSettings mode) {
        this.serialNumber = serialNumber;
        this.mode = mode;
    }

    public String getKeyPrefix() {
        return "com.renrito.colorcatch4." + serialNumber + "." + mode.getSurfaceType() + ".";
    }
}
