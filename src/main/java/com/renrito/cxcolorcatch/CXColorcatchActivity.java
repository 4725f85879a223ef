/*
 * Drives the short-lived screens around a colorcatch connection. onStart reads the launching
 * intent's action and does one of several things: it starts a USB attach or detach, begins a BLE
 * scan after a version and Bluetooth check, shows the list of found BLE devices, or puts up a
 * connecting progress dialog. While started, the activity is registered as connection, colorcatch
 * and disconnect listener on the CXColorcatchController singleton, and each callback moves onto
 * the UI thread to swap dialogs or finish. The three dialog fields are shared between callbacks,
 * which is why each callback dismisses the current dialog before showing the next. onStop
 * dismisses them all and unregisters.
 */
package com.renrito.cxcolorcatch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.Set;

import unnamed.BluetoothPermissionChecker;
import unnamed.CalibrationClickListener;
import unnamed.ConfirmClickListener;
import unnamed.DebugLog;
import unnamed.DismissClickListener;
import unnamed.ExitDialogListener;
import unnamed.OpenSettingsClickListener;
import unnamed.ProgressDialog;
import com.renrito.nipponpaintcolourcreations.R;

/**
 * The activity implements the listener interfaces itself, so it can hand this to the controller's
 * add and remove methods. Because registration is paired between onStart and onStop, callbacks
 * only reach it while it is started.
 */
public class CXColorcatchActivity extends AppCompatActivity implements ListenerRegistry.ConnectionListener, ListenerRegistry.DisconnectListener, ListenerRegistry.ColorcatchListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Holds whichever progress dialog is on screen. Callbacks replace it with the newly shown one,
     * so a later dismiss() always targets the latest dialog.
     */
    public AlertDialog connectingDialog;
    public AlertDialog calibrationDialog;
    public AlertDialog deviceListDialog;

    /**
     * Builds a non-cancelable dialog from the calibration layout and stores it in
     * calibrationDialog. With isWarning true, the title shows the calibration-failed text and the
     * message turns red. With false, the title view is set to GONE. The cancel button is added
     * only while the controller's device reports not ready; once it is ready, the calibrate button
     * is the only way to close the dialog.
     */
    public final void showCalibrationDialog(boolean isWarning)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.calibration_dialog, null);

        TextView dialogMessage = (TextView) layout.findViewById(R.id.tvCalibrationDialogMessage);
        TextView dialogTitle = (TextView) layout.findViewById(R.id.tvCalibrationDialogTitle);

        dialogMessage.setText(getString(R.string.nano_window_must_be_closed));

        if (isWarning)
        {
            dialogTitle.setText(getString(R.string.nano_calibration_failed));
            dialogMessage.setTextColor(Color.RED);
        }
        else
        {
            dialogTitle.setVisibility(View.GONE);
        }

        builder.setCancelable(false);
        builder.setView(layout);
        if (!CXColorcatchController.getInstance().getDevice().isReady()) {
            builder.setNegativeButton(android.R.string.cancel, new ConfirmClickListener());
        }
        builder.setPositiveButton(R.string.nano_calibrate, new CalibrationClickListener(this));

        calibrationDialog = builder.show();
    }

    @Override
    public final void onAlreadyConnected() {
        runOnUiThread(() -> {
            Toast.makeText(CXColorcatchActivity.this, getString(R.string.nano_already_connected), Toast.LENGTH_SHORT).show();
            finish();
        });
    }

    @Override
    public final void onDevicesAvailable(final Set ids) {
        runOnUiThread(() -> {
            DebugLog.log("colorcatchesAvailableDidUpdate");

            // Both dismissals run before either branch, so neither a stale progress dialog nor an
            // older device list stays behind the new one. The fields are never null here because
            // onCreate fills them.
            connectingDialog.dismiss();
            deviceListDialog.dismiss();

            // A null or empty set closes the activity instead of showing an empty chooser.
            if (ids == null || ids.size() == 0)
            {
                finish();
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(CXColorcatchActivity.this);
                builder.setTitle(R.string.select_a_colorcatch_ble);

                // Names are copied in the set's iteration order, so the row order follows the Set
                // implementation; for ids {"A","B"} the rows may come out either way round. Every
                // entry must be a String, or the cast below throws ClassCastException.
                final String[] items = new String[ids.size()];

                int i = 0;
                for (Object id : ids) {
                    items[i++] = (String) id;
                }

                final boolean checkedItems[] = new boolean[ids.size()];

                // The -1 leaves no row preselected. Tapping a row dismisses the chooser and
                // connects to the name at that index, which is why items is final for the lambda.
                builder.setSingleChoiceItems(items, -1, (dialog, which) -> {
                    dialog.dismiss();
                    CXColorcatchController.getInstance().connectToBleDevice(items[which]);
                });

                builder.setNegativeButton(android.R.string.cancel, new ExitDialogListener(CXColorcatchActivity.this));
                deviceListDialog = builder.show();
            }
        });
    }

    @Override
    public final void onCalibrationFailed() {
        runOnUiThread(() -> {
            connectingDialog.dismiss();
            showCalibrationDialog(false);
        });
    }

    @Override
    public final void onConnected() {
        runOnUiThread(() -> {
            DebugLog.log("CXColorcatchActivity.colorcatchDidConnect");
            Toast.makeText(CXColorcatchActivity.this, getString(R.string.nano_ready), Toast.LENGTH_SHORT).show();
            finish();
        });
    }

    @Override
    public final void onPressButtonRequired() {
        runOnUiThread(() -> {
            // The connecting dialog is swapped, not stacked. The old one is dismissed and the new
            // progress dialog takes over the field, so later callbacks and onStop dismiss the
            // right one.
            connectingDialog.dismiss();
            ProgressDialog builder = new ProgressDialog(CXColorcatchActivity.this, getString(R.string.nano_please_release_button));

            connectingDialog = builder.show();
        });
    }

    @Override
    public final void onDisconnected(CCTurnOffReason reason) {
        runOnUiThread(() -> {
            DebugLog.log("CXColorcatchActivity.colorcatchDidDisconnect()");

            finish();
        });
    }

    @Override
    public final void onScanStarted() {
    }

    @Override
    public final void onCalibrationStatus(CC4CalibrationStatus status) {
        // Every status value leads to the warning form of the calibration dialog; the status
        // argument itself is never inspected.
        runOnUiThread(() -> {
            connectingDialog.dismiss();
            showCalibrationDialog(true);
        });
    }

    @Override
    public final void onCalibrationCompleted() {

    }

    @Override
    public final void onScanFinished() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 108 is handled. Both outcomes log, toast and finish: RESULT_OK shows
        // the short enabled message, and anything else, including a cancel, shows the long
        // disabled message.
        if (requestCode == 108)
        {
            if (resultCode == Activity.RESULT_OK) {
                DebugLog.log("Bluetooth turned on");
                Toast.makeText(this, getString(R.string.bluetooth_enabled), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                DebugLog.log("Bluetooth still off");
                Toast.makeText(this, getString(R.string.bluetooth_disabled), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.log("onConfigurationChanged" + newConfig) ;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("onCreate CXColorcatchActivity");
        setContentView(R.layout.activity_cxcolorcatch);

        // These are placeholder dialogs that are created but never shown. They give the dismiss()
        // calls in the callbacks and in onStop a non-null target even if nothing was ever
        // displayed.
        connectingDialog = new AlertDialog.Builder(CXColorcatchActivity.this).create();
        calibrationDialog = new AlertDialog.Builder(CXColorcatchActivity.this).create();
        deviceListDialog = new AlertDialog.Builder(CXColorcatchActivity.this).create();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DebugLog.log("onDestroy CXColorcatchActivity");
    }

    @Override
    public final void onPause() {
        super.onPause();
        DebugLog.log("onPause CXColorcatchActivity");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 107 is handled. The first denied entry shows a dialog offering exit or
        // settings and then returns, so a single denial is enough to block the scan. With no
        // denial, which includes an empty grantResults array, the BLE scan starts and the activity
        // closes.
        if (requestCode == 107) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CXColorcatchActivity.this);
                    builder.setMessage(getString(R.string.bluetooth_permission_denied));
                    builder.setPositiveButton(android.R.string.ok, new ExitDialogListener(CXColorcatchActivity.this));
                    builder.setNegativeButton(R.string.settings, new OpenSettingsClickListener(CXColorcatchActivity.this));
                    builder.show();
                    return;
                }
            }
            // no denied permission, we can start the scan now
            CXColorcatchController.getInstance().bleSessionManager.startScan();
            finish();
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        DebugLog.log("onRestart CXColorcatchActivity");
    }

    @Override
    public final void onResume() {
        super.onResume();
        DebugLog.log("onResume CXColorcatchActivity");
    }

    @Override
    public final void onStart() {
        super.onStart();

        // With the calibration check on, the window gets an opaque white background. Otherwise it
        // gets a fully transparent one (alpha 0), so whatever lies behind it shows through.
        if (CXColorcatchController.getInstance().isCalibrationCheckEnabled()) {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        } else {
            getWindow().getDecorView().setBackgroundColor(Color.argb(0x00, 0x00, 0x00, 0x00));
        }

        CXColorcatchController.getInstance().addConnectionListener(this);
        CXColorcatchController.getInstance().addColorcatchListener(this);
        CXColorcatchController.getInstance().addDisconnectListener(this);

        // Every branch compares getAction() directly, so the launching intent must carry an
        // action. On a USB attach, the connecting dialog is shown before the intent is handed to
        // usbSession, so the dialog is already up when attach callbacks arrive.
        if (getIntent().getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
            DebugLog.log("onStart CXColorcatchActivity USB_DEVICE_ATTACHED");

            connectingDialog = new ProgressDialog(CXColorcatchActivity.this, getString(R.string.nano_connecting)).show();
            CXColorcatchController.getInstance().usbMonitor.onDeviceAttached(getApplicationContext(), getIntent());
        } else if (getIntent().getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
            DebugLog.log("onStart CXColorcatchActivity USB_DEVICE_DETACHED");

            CXColorcatchController.getInstance().usbMonitor.onDeviceDetached(getIntent());
        } else if (getIntent().getAction().equals("com.renrito.cxcolorcatch.action.USB_DEVICE_ABRUPT_DETACHED")) {
            // This uses the Toast.makeText overload that takes a string resource id, and the
            // activity closes straight away.
            Toast.makeText(this, R.string.nano_disconnected, Toast.LENGTH_SHORT).show();
            finish();
        } else if (getIntent().getAction().equals("com.renrito.cxcolorcatch.action.START_BLE_SCAN")) {
            DebugLog.log("onStart CXColorcatchActivity Start BLE scan");

            // On API 28 (Pie) and below, a not-compatible dialog is shown and no scan is started.
            // Its only button dismisses the dialog, and the activity stays open.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(CXColorcatchActivity.this);
                builder.setTitle(R.string.colorcatch_nano_2);
                builder.setMessage(R.string.colorcatch_ble_not_compatible_message);
                builder.setNegativeButton(android.R.string.ok, new DismissClickListener());

                builder.show();
            }
            else
            {
                final View mainView = getWindow().getDecorView();
                // When ensureBluetoothReady returns false, the activity stays open without
                // scanning. onRequestPermissionsResult starts the scan if a code-107 request later
                // comes back with no denials.
                if (BluetoothPermissionChecker.ensureBluetoothReady(this))
                {
                    CXColorcatchController.getInstance().bleSessionManager.startScan();
                    finish();
                }
            }
        } else if (getIntent().getAction().equals("com.renrito.cxcolorcatch.action.DISPLAY_BLE_COLORCATCHES_AVAILABLE")) {
            DebugLog.log("onStart CXColorcatchActivity DISPLAY_BLE_COLORCATCHES_AVAILABLE");
            // Reuses the device names bleSessionManager has already collected, passing the key set
            // of availableDevices to the controller instead of scanning again.
            CXColorcatchController.getInstance().onColorcatchesAvailable(CXColorcatchController.getInstance().bleSessionManager.devicesBySerial.keySet());
        } else if (getIntent().getAction().equals("com.renrito.cxcolorcatch.action.CONNECT_BLE_COLORCATCH")) {
            DebugLog.log("onStart CXColorcatchActivity CONNECT_BLE_COLORCATCH");
            // No connect call is made on this path. The progress dialog stays up until a
            // connection callback such as onConnected or onPressButtonRequired replaces it or
            // closes the activity.
            connectingDialog = new ProgressDialog(CXColorcatchActivity.this, getString(R.string.nano_connecting)).show();
        }
        else
        {
            DebugLog.log("onStart CXColorcatchActivity");
        }
    }

    @Override
    public final void onStop() {
        DebugLog.log("CXColorcatchActivity.onStop");
        // Dialogs are dismissed before the window goes away. The listeners are removed before
        // super.onStop, so no callback reaches a stopped activity.
        connectingDialog.dismiss();
        calibrationDialog.dismiss();
        deviceListDialog.dismiss();
        if (CXColorcatchController.getInstance().isCalibrationCheckEnabled()) {
            DebugLog.log("CXColorcatchActivity.onStop WARNING: this is only called when a NANO USB is turned on and no application is running, if you see this message and the app was starting this mean that you have not called CXColorcatchController.getInstance().mainActivitiesStarted() in onCreate of your main activity");
            // With the calibration check on, stopping this activity starts the package's own
            // launch activity through the application context.
            Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
            getApplicationContext().startActivity(launchIntent);
        }
        CXColorcatchController.getInstance().removeConnectionListener(this);
        CXColorcatchController.getInstance().removeColorcatchListener(this);
        CXColorcatchController.getInstance().removeDisconnectListener(this);

        super.onStop();
    }

}
