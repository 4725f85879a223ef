/*
 * Dialog click handler that dismisses the dialog and then finishes the CXColorcatchActivity,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.renrito.cxcolorcatch.CXColorcatchActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final CXColorcatchActivity activity;

    public ExitDialogListener(CXColorcatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed before finish so it does not outlive the activity.
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
