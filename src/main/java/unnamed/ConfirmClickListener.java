/*
 * Dialog button listener that cancels calibration on the shared CXColorcatchController instance,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.renrito.cxcolorcatch.CXColorcatchController;

public final class ConfirmClickListener implements DialogInterface.OnClickListener{

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CXColorcatchController.getInstance().cancelCalibration2();
    }
}
