/*
 * Class name under which DaggerColorcatchComponent's view-model component provides ClosestColorsViewModel
 * (Hilt's ClosestColorsViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class ClosestColorsViewModelBindsKey {
    public static final String className = "com.renrito.colorcatch.colordesign.presentation.components.closestcolors.ClosestColorsViewModel";
}
