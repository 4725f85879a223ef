/*
 * Loads and saves bitmaps of the app's files directory. Paths given as strings are relative to
 * the files directory, as the entities store them (AssetPaths folders plus a file name).
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class BitmapLoader {

    /** The bitmap of a file under the files directory, or null when the path is null or unreadable. */
    public static Bitmap loadBitmap(String path, Context context) {
        if (path == null || context == null) {
            return null;
        }
        return decodeFile(new File(context.getFilesDir(), path));
    }

    /** The bitmap of an asset of the app, or null when there is none. */
    public static Bitmap getBitmapFromAsset(String path, Context context) {
        if (path == null || context == null) {
            return null;
        }
        try (java.io.InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The bitmap of a file under the files directory, or else of the asset at the same path; null when neither can be read. */
    public static Bitmap getBitmapFromSandboxFileOrAsset(String path, Context context) {
        Bitmap bitmap = loadBitmap(path, context);
        return bitmap != null ? bitmap : getBitmapFromAsset(path, context);
    }

    /** The bitmap of the file, or null when it does not exist or cannot be decoded. */
    public static Bitmap decodeFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Writes the bitmap to the file, creating its folder; PNG when the name ends in ".png", JPEG
     * at the given quality otherwise. Returns false when there is no bitmap or writing fails.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
