/*
 * Hilt module factory for the import repository: the single provider the component asks for an
 * ImportRepository, built on the application context.
 */
package unnamed;

import android.content.Context;

public final class ImportRepositoryFactory {
    private ImportRepositoryFactory() {}

    public static ImportRepository provideImportRepository(Context context) {
        return new ImportRepository(context);
    }
}
