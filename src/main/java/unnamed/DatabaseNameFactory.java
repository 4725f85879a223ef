/*
 * Provides the absolute path of a folder given relative to the app's files directory (the folder
 * where AudioViewModel records voice notes).
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class DatabaseNameFactory {
    public static String provideDatabaseName(Context context, String relativePath) {
        return new File(context.getFilesDir(), relativePath).getAbsolutePath();
    }
}
