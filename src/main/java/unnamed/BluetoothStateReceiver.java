/*
 * Follows the Bluetooth adapter state for the BLE session: when the adapter is switched off a
 * running scan is forgotten; when it is switched on again the scan restarts under the same
 * condition as at session start (forced, or a device was connected before).
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final BleSessionManager manager;

    public BluetoothStateReceiver(BleSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        DebugLog.log("Bluetooth state changed: " + state);
        if (state == BluetoothAdapter.STATE_OFF) {
            if (manager.scanning) {
                manager.scanning = false;
                manager.scanTimer.cancel();
                manager.listener.onBleScanStopped();
            }
        } else if (state == BluetoothAdapter.STATE_ON) {
            if (manager.paused || context.getSharedPreferences("bluetoothSettings", 0)
                    .getBoolean("com.renrito.cc4blehasconnected", false)) {
                manager.startBleScan(null);
            }
        }
    }
}
