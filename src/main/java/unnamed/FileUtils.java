/*
 * File helpers of the app's files directory, and the authority of the app's FileProvider
 * (declared in the manifest as "<packageName>.fileprovider").
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public abstract class FileUtils {

    /** Copies source to target, creating target's folder; returns false when the copy fails. */
    public static boolean copyFile(File source, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file name under dir; the folders name contains are created when missing. */
    public static File newFile(String dir, String name) {
        File file = new File(dir, name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public static String readTextOrNull(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The authority of the app's FileProvider. */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
