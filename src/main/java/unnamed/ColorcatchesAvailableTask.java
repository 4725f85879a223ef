/*
 * Timer task of the BLE scan: shows the devices found so far by starting the colorcatch activity
 * with the DISPLAY_BLE_COLORCATCHES_AVAILABLE action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renrito.cxcolorcatch.CXColorcatchActivity;

import java.util.TimerTask;

public final class ColorcatchesAvailableTask extends TimerTask {
    public final BleSessionManager manager;

    public ColorcatchesAvailableTask(BleSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = (Context) manager.contextRef.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CXColorcatchActivity.class);
        intent.setAction("com.renrito.cxcolorcatch.action.DISPLAY_BLE_COLORCATCHES_AVAILABLE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }
}
