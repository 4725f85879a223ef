/*
 * Class name under which DaggerColorcatchComponent's view-model component provides ImportViewModel
 * (Hilt's ImportViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class ImportViewModelBindsKey {
    public static final String className = "com.renrito.colorcatch.core.import_export.presentation.viewmodels.ImportViewModel";
}
