/*
 * Class name under which DaggerColorcatchComponent's activity component lists ImportViewModel as a
 * Hilt view model (Hilt's ImportViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class ImportViewModelProvideKey {
    public static final String className = "com.renrito.colorcatch.core.import_export.presentation.viewmodels.ImportViewModel";
}
