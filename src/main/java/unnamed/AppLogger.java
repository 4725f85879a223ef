/*
 * Error log of the app, written to the Android log.
 */
package unnamed;

import android.util.Log;

public abstract class AppLogger {

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
