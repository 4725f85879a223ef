/*
 * Fires when image data for a scan session has not finished arriving. It logs the received size
 * against the theoretical size, then hands the session to its image error handler.
 */
package unnamed;

import com.renrito.cxcolorcatch.CC4Device;

import java.util.TimerTask;

public final class ScanTimeoutTask extends TimerTask {

    public final CC4Device scanSession;

    public ScanTimeoutTask(CC4Device scanSession) {
        this.scanSession = scanSession;
    }

    @Override
    public final void run() {
        // Both sizes are copied into locals when the timer fires, so the log shows the state at
        // timeout. For example, 1000 of 4096 gives "CC4 image data Timeout, data size:1000
        // theoretical data size: 4096  loops: 0".
        int receivedLength = scanSession.receivedSize;
        int totalLength = scanSession.theoreticalSize;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CC4");
        stringBuilder.append(" image data Timeout, data size:");
        stringBuilder.append(receivedLength);
        stringBuilder.append(" theoretical data size: ");
        stringBuilder.append(totalLength);
        stringBuilder.append("  ");
        stringBuilder.append("loops: ");
        // The loop count is always written as 0.
        stringBuilder.append(0);
        DebugLog.log(stringBuilder.toString());
        // The error handler runs only after the message is logged.
        scanSession.handleImageError();
    }
}
