package unnamed;

import android.content.DialogInterface;

import com.renrito.cxcolorcatch.CXColorcatchActivity;
import com.renrito.cxcolorcatch.CXColorcatchController;
import com.renrito.nipponpaintcolourcreations.R;

/**
 * A {@link android.content.DialogInterface.OnClickListener} for handling the button press
 */
public final class CalibrationClickListener implements DialogInterface.OnClickListener {

    /** The activity */
    public final CXColorcatchActivity activity;

    /**
     * Instantiates a new Calibration click listener.
     *
     * @param activity The activity of this app
     */
    public CalibrationClickListener(CXColorcatchActivity activity) {
        this.activity=activity;
    }
    @Override
    public final void onClick(
            DialogInterface dialog,
            int which) {
        activity.connectingDialog.dismiss();
        activity.connectingDialog = new ProgressDialog(
                activity,
                activity.getString(R.string.nano_calibrating)
        ).show();
        CXColorcatchController.getInstance().resumePendingState();
    }
}
