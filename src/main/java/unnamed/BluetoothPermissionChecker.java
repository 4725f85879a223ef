/*
 * Checks whether Bluetooth can be used before the activity proceeds, and returns true only when it
 * can. The checks run in order: the adapter must exist, every required runtime permission must be
 * granted, and the adapter must be enabled. Each failure shows a dialog or starts a permission
 * request and returns false, so callers must check again later.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AlertDialog;

import com.renrito.cxcolorcatch.CXColorcatchActivity;
import com.renrito.nipponpaintcolourcreations.R;

public abstract class BluetoothPermissionChecker {

    public static boolean ensureBluetoothReady(CXColorcatchActivity activity) {
        // Adjust BT permission check
        String[] permissions = {
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
        };

        // Android 11 and below use the legacy Bluetooth permissions plus fine location, while
        // newer releases need only SCAN and CONNECT.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        }
        var bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        // A null adapter means the device has no Bluetooth, so the unavailable dialog is shown and
        // the method stops.
        if (bluetoothAdapter == null) {
            var builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.bluetooth_unavailable));
            builder.setPositiveButton(android.R.string.ok, new DismissClickListener());
            builder.show();
            return false;
        }

        // The first denied permission triggers a request for the whole set with request code 107.
        // The result arrives later through the activity, so this method returns false at once.
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(activity, permissions, 107);
                return false;
            }
        }
        // This check runs only after permissions pass. A disabled adapter shows a dialog whose
        // listener keeps the activity.
        if (!bluetoothAdapter.isEnabled()) {
            var builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.bluetooth_disabled));
            builder.setMessage(activity.getString(R.string.bluetooth_disabled_message));
            builder.setPositiveButton(android.R.string.ok, new BluetoothDisabledListener(activity));
            builder.show();
            return false;
        }

        // Reached only when the adapter exists, all permissions are granted and the adapter is on.
        return true;
    }
}
