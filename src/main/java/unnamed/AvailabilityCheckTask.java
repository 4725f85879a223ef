/*
 * Timer task that removes stale BLE devices from the owner's state. Devices are checked against
 * their last-seen time in lastSeenDevices with a 2000 ms limit. A stale device is removed from
 * devicesBySerial and lastSeenDevices, and the UI listener then receives the remaining serials.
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
        for (String sn : (Set<String>) ownerVar.lastSeenDevices.keySet()) {
            if ((new Date().getTime() - ((Date) ownerVar.lastSeenDevices.get(sn)).getTime()) <= 2000L) {
                continue;
            }

            ownerVar.devicesBySerial.remove(sn);
            ownerVar.lastSeenDevices.remove(sn);
            DebugLog.log("checkColorcatchAvailable");
            ownerVar.listener.onColorcatchesAvailable(ownerVar.devicesBySerial.keySet());
            // Stopping after one removal means at most one device is dropped per run, and further
            // stale devices wait for a later run.
            break;
        }
    }
}
