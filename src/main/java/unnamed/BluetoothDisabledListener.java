/*
 * Dialog button that asks the system to turn Bluetooth on; the answer comes back to the activity
 * with request code 108.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

import com.renrito.cxcolorcatch.CXColorcatchActivity;

public final class BluetoothDisabledListener implements DialogInterface.OnClickListener {
    public final CXColorcatchActivity activity;

    public BluetoothDisabledListener(CXColorcatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 108);
    }
}
