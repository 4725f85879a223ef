/*
 * Timer task that removes stale BLE devices from the owner's state. Devices are checked against
 * their last-seen time in pendingDevices with a 2000 ms limit. A stale device is removed from
 * devicesBySerial and pendingDevices, and the UI listener then receives the remaining serials.
 */
package unnamed;

import java.util.Date;
import java.util.Set;
import java.util.TimerTask;

public final class AvailabilityCheckTask extends TimerTask {

    public final BleSessionManager owner;

    public AvailabilityCheckTask(BleSessionManager ownerVar) {
        owner = ownerVar;
    }

    @Override
    public final void run() {
        BleSessionManager ownerVar = owner;

        // Drops the first device last seen more than two seconds ago and reports the remaining ones.
        for (String sn : (Set<String>) ownerVar.pendingDevices.keySet()) {
            if ((new Date().getTime() - ((Date) ownerVar.pendingDevices.get(sn)).getTime()) <= 2000L) {
                continue;
            }

            ownerVar.devicesBySerial.remove(sn);
            ownerVar.pendingDevices.remove(sn);
            DebugLog.log("checkColorcatchAvailable");
            ownerVar.uiListener.onDevicesChanged(ownerVar.devicesBySerial.keySet());
            // Stopping after one removal means at most one device is dropped per run, and further
            // stale devices wait for a later run.
            break;
        }
    }
}
