/*
 * Runnable that starts service discovery on a Bluetooth GATT connection only when the given state
 * is connected. It logs when discoverServices reports that discovery could not start, and does
 * nothing for other states.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

public final class ServicesDiscoveryTask implements Runnable {
    public final int state;
    public final BluetoothGatt gatt;

    public ServicesDiscoveryTask(BluetoothGatt gatt, int state) {
        this.state = state;
        this.gatt = gatt;
    }

    @Override
    public final void run() {
        if (state == BluetoothProfile.STATE_CONNECTED) {
            DebugLog.log("onConnectionStateChange discover services...");
            if (!gatt.discoverServices()) {
                DebugLog.log("discoverServices failed");
            }
        }
    }
}
