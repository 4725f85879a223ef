/*
 * Class name under which DaggerColorcatchComponent's view-model component provides PrePaintViewModel
 * (Hilt's PrePaintViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class PrePaintViewModelBindsKey {
    public static final String className = "com.renrito.colorcatch.prepaint.presentation.viewmodels.PrePaintViewModel";
}
