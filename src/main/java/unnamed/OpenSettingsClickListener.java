/*
 * Dialog button that opens the app's system settings page (to grant a denied permission) and
 * closes the colorcatch activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.renrito.cxcolorcatch.CXColorcatchActivity;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final CXColorcatchActivity activity;

    public OpenSettingsClickListener(CXColorcatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        activity.finish();
    }
}
