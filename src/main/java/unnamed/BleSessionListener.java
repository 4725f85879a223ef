/*
 * What the BLE and USB sessions and the device report to their owner (the controller).
 */
package unnamed;

import com.renrito.cxcolorcatch.CCDevice;
import com.renrito.cxcolorcatch.CCTurnOffReason;

import java.util.Set;

public interface BleSessionListener {
    CCDevice getDevice();

    void prepareToConnect(CCDevice device);

    void onTouchUp();

    void onTouchDown();

    void onAlreadyConnected();

    void onNeedToReleaseButton();

    /**
     * Receives the "NANO serial" keys of the devices currently seen by the scan.
     */
    void onColorcatchesAvailable(Set<String> devices);

    void onWillConnect();

    void onBleScanStarted();

    void onBleScanStopped();

    void onDisconnected();

    boolean hasDevice();

    boolean isRequestsDisabled();

    void setTurnOffReason(CCTurnOffReason reason);
}
