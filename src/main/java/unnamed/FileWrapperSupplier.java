/*
 * Every get call asks the inner supplier again, so no wrapper is cached between calls.
 */
package unnamed;

import java.io.File;

// Wraps the file given by another supplier; yields null when that supplier has no file.
public final class FileWrapperSupplier implements Supplier {
    public final Supplier supplier;

    public FileWrapperSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object get() {
        // The cast requires the inner supplier to yield a File or null.
        File file = (File) this.supplier.get();
        if (file == null) {
            return null;
        }
        return FileWrapper.of(file);
    }
}
