/*
 * Class name under which DaggerColorcatchComponent's view-model component provides PaintingViewModel
 * (Hilt's PaintingViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class PaintingViewModelBindsKey {
    public static final String className = "com.renrito.colorcatch.painting.presentation.viewmodels.PaintingViewModel";
}
