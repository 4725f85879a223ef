/*
 * Turns each BLE scan result into a "NANO <serial>" key, where the serial is the advertised name
 * parsed as hexadecimal and printed in decimal, and feeds it into the shared BleSessionManager
 * state. While nothing is connected it stamps the key in lastSeenDevices. On the first sighting it
 * either connects at once, when the serial matches the one saved in the bluetoothSettings
 * preferences, or schedules the availability task. When the listener already reports a
 * connection, it only forwards onAlreadyConnected.
 */
package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

public final class BleScanCallback extends ScanCallback {
    public final BleSessionManager manager;

    public BleScanCallback(BleSessionManager bleSessionManager) {
        super();
        this.manager = bleSessionManager;
    }

    @Override
    public final void onScanFailed(int errorCode) {
        DebugLog.log("Couldn't start scan" + errorCode);
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        DebugLog.log("Hexa: " + result.getScanRecord().getDeviceName());
        String manufacturerId;
        // Any name starting with '0' collapses to serial 0, which is then written as nine zeros. A
        // name that is not valid hexadecimal makes parseLong throw NumberFormatException. Example:
        // the name "1A" gives 26 and the key "NANO 26".
        if (result.getScanRecord().getDeviceName().charAt(0) == '0') {
            manufacturerId = "0";
        } else {
            manufacturerId = result.getScanRecord().getDeviceName();
        }
        // The advertised name is the serial number in hexadecimal
        String serialNumber = String.valueOf(Long.parseLong(manufacturerId, 16));
        if (serialNumber.equals("0")) {
            serialNumber = "000000000";
        }
        String str = "NANO ".concat(serialNumber);
        if (!this.manager.listener.hasDevice()) {
            BleSessionManager bleSessionManager = this.manager;
            // When the manager already holds a device, the result is dropped silently at the
            // return below.
            if (bleSessionManager.connectedDevice == null) {
                // Refreshed on every result, known or not, so the date records the latest
                // sighting.
                bleSessionManager.lastSeenDevices.put(str, new Date());
                if (!this.manager.devicesBySerial.containsKey(str)) {
                    // Bond state 12 takes the else branch, which schedules the task without
                    // storing the device, so later results for that serial reach this point again.
                    if (result.getDevice().getBondState() != 12) {
                        DebugLog.log("Did discover a Colorcatch SN\u00b0:" + serialNumber + " (" + manufacturerId + " peripheral.name: " + result.getDevice().getName() + " result:" + result);
                        this.manager.devicesBySerial.put(str, result.getDevice());
                        SharedPreferences settings = ((Context) this.manager.contextRef.get()).getSharedPreferences("bluetoothSettings", 0);
                        DebugLog.log("lastCC4BLEConnectedSerialNumber: " + settings.getString("com.renrito.cc4bleserialnumber", ""));
                        // The saved value is compared with the bare decimal serial, without the
                        // NANO prefix.
                        if (settings.getString("com.renrito.cc4bleserialnumber", "").equals(serialNumber)) {
                            DebugLog.log("======> Colorcatch did connect before so it connect directly");
                            this.manager.connectToDevice(str);
                            return;
                        }
                        DebugLog.log("======> New Colorcatch");
                        BleSessionManager bleSessionManager2 = this.manager;
                        HashMap devices = bleSessionManager2.devicesBySerial;
                        SharedPreferences lastSettings = ((Context) bleSessionManager2.contextRef.get()).getSharedPreferences("bluetoothSettings", 0);
                        DebugLog.log("lastCC4BLEConnectedSerialNumber: " + lastSettings.getString("com.renrito.cc4bleserialnumber", ""));
                        // The task is scheduled only when devicesBySerial holds nothing under the
                        // saved string; otherwise the method returns without scheduling.
                        if (devices.get(lastSettings.getString("com.renrito.cc4bleserialnumber", "")) == null) {
                            BleSessionManager bleSessionManager3 = this.manager;
                            DebugLog.log("prepareIntentForColorcatchesAvailable");
                            // Cancelling the previous timer keeps at most one task pending.
                            // Discoveries arriving within 500 ms of each other therefore collapse
                            // into a single run of the availability task.
                            Timer previousTimer = bleSessionManager3.reconnectTimer;
                            if (previousTimer != null) {
                                previousTimer.cancel();
                            }
                            Timer timer = new Timer();
                            bleSessionManager3.reconnectTimer = timer;
                            timer.schedule(new ColorcatchesAvailableTask(bleSessionManager3), 500L);
                            return;
                        }
                    } else {
                        DebugLog.log("BLE Peripheral already connected to another device");
                        BleSessionManager bleSessionManager4 = this.manager;
                        DebugLog.log("prepareIntentForColorcatchesAvailable");
                        Timer timer = bleSessionManager4.reconnectTimer;
                        if (timer != null) {
                            timer.cancel();
                        }
                        Timer timer2 = new Timer();
                        bleSessionManager4.reconnectTimer = timer2;
                        timer2.schedule(new ColorcatchesAvailableTask(bleSessionManager4), 500L);
                    }
                }
            }
            return;
        }
        DebugLog.log("There is already a Colorcatch connected");
        this.manager.listener.onAlreadyConnected();
    }
}
