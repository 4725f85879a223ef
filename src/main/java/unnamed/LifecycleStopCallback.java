/*
 * Runs when the app goes to the background (ON_STOP), after any image transfer was aborted: a
 * device left in video or calibration returns to the connected state.
 */
package unnamed;

import com.renrito.cxcolorcatch.CCDevice;
import com.renrito.cxcolorcatch.CXColorcatchController;

public final class LifecycleStopCallback implements ScanFinishedCallback {
    public final CXColorcatchController controller;

    public LifecycleStopCallback(CXColorcatchController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinish() {
        CCDevice device = controller.getDevice();
        if (device != null && (device.getState() == CCDevice.CCState.videoMeasuring || device.getState() == CCDevice.CCState.calibrating)) {
            controller.setDeviceState(CCDevice.CCState.connected);
        }
    }
}
