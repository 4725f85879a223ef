/*
 * Wraps a File; FileWrapperSupplier builds one with of(file) for each file its supplier gives.
 */
package unnamed;

import java.io.File;

public final class FileWrapper {
    public final File file;

    private FileWrapper(File file) {
        this.file = file;
    }

    public static FileWrapper of(File file) {
        return new FileWrapper(file);
    }
}
