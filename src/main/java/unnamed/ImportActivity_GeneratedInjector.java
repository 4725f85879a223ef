/*
 * Members-injection entry point of ImportActivity. The activity component implements it.
 */
package unnamed;

import com.renrito.colorcatch.core.import_export.presentation.ImportActivity;

public interface ImportActivity_GeneratedInjector {
    void injectImportActivity(ImportActivity importActivity);
}
