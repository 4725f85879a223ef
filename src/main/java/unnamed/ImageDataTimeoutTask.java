/*
 * Fires as a timer task: it logs how many image bytes the owning CC4Device has received against
 * the expected size, then passes control to the device's image error handling.
 */
package unnamed;

import com.renrito.cxcolorcatch.CC4Device;

import java.util.TimerTask;

public final class ImageDataTimeoutTask extends TimerTask {
    public final CC4Device owner;

    public ImageDataTimeoutTask(CC4Device owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int receivedSize = owner.receivedSize;
        int theoreticalSize = owner.theoreticalSize;
        DebugLog.log(
                "CC4 image data Timeout, data size:" + receivedSize + " theoretical data size: " + theoreticalSize + "  loops: 0");
        owner.handleImageError();
    }
}
