/*
 * Provides the app's WorkManager.
 */
package unnamed;

import android.content.Context;

import androidx.work.WorkManager;

public final class AppWorkManagerFactory {
    public static WorkManager provideWorkManager(Context context) {
        // This returns WorkManager's process-wide instance for the context instead of creating a
        // new one, so repeated calls share it.
        return WorkManager.getInstance(context);
    }
}
