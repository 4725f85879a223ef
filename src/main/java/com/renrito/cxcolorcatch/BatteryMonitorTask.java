/*
 * Timer task that reports the battery level. When connected, it runs notifyBattery at once if the
 * device is simulated (no writer), or queues it behind command -16 otherwise. notifyBattery passes the level to
 * every registered value listener.
 */
package com.renrito.cxcolorcatch;

import java.util.HashSet;
import java.util.TimerTask;

import unnamed.DebugLog;
import unnamed.ScanFinishedCallback;

public final class BatteryMonitorTask extends TimerTask {
    public final CXColorcatchController device;

    public BatteryMonitorTask(CXColorcatchController device) {
        this.device = device;
    }

    public final void notifyBattery() {
        DebugLog.log("Battery monitor executed" + device.ccDevice.getVersionCode());

        int level = device.ccDevice.getVersionCode();
        DebugLog.log("********** notifyCC4DidSendBatteryInfo");
        // The level is read once, so every listener gets the same value; null entries are skipped.
        for (final ListenerRegistry.ValueListener listener : (HashSet<ListenerRegistry.ValueListener>) device.measurementListeners) {
            if (listener != null) {
                listener.onValueChanged(level);
            }
        }
    }

    @Override
    public final void run() {
        // Nothing happens unless connected, and the connected device must be a CC4Device or the
        // cast throws ClassCastException.
        if (this.device.ccDevice.getState() == CCDevice.CCState.connected) {
            CC4Device cc4Device = (CC4Device) device.ccDevice;
            ScanFinishedCallback callback = this::notifyBattery;
            // Run the callback directly or queue it behind device command -16.
            if (cc4Device.isAttached()) {
                callback.onFinish();
                return;
            }
            if (cc4Device.isNotBusy()) {
                cc4Device.pendingCallback = callback;
                cc4Device.busy = true;
                cc4Device.writer.addByte((byte) -16);
                cc4Device.writer.flushBuffer();
            }
        }
    }
}
