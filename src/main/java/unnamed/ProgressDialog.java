/*
 * A non-cancelable AlertDialog showing a spinning progress indicator next to a message.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The view is built in code. Because setCancelable(false) blocks back presses and outside touches,
 * the caller must keep the returned AlertDialog and dismiss it.
 */
public final class ProgressDialog {
    public final Context context;
    public final String message;

    public ProgressDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public AlertDialog show() {
        // Converts 24 dp to pixels; density 2.0 gives 48 px, and the cast truncates fractions.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);
        TextView text = new TextView(context);
        text.setText(message);
        // Left padding only, to separate the text from the spinner.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        return new AlertDialog.Builder(context).setView(layout).setCancelable(false).show();
    }
}
