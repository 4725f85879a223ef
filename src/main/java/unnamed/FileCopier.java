/*
 * Copies a stream into a file, creating the file's folder first.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCopier {

    /** Writes everything the stream gives into the file and closes the stream. */
    public static void copyStream(InputStream in, File target) throws IOException {
        File folder = target.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
