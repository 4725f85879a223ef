/*
 * Class name under which DaggerColorcatchComponent's activity component lists ClosestColorsViewModel as a
 * Hilt view model (Hilt's ClosestColorsViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class ClosestColorsViewModelProvideKey {
    public static final String className = "com.renrito.colorcatch.colordesign.presentation.components.closestcolors.ClosestColorsViewModel";
}
