/*
 * Class name under which DaggerColorcatchComponent's activity component lists PrePaintViewModel as a
 * Hilt view model (Hilt's PrePaintViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class PrePaintViewModelProvideKey {
    public static final String className = "com.renrito.colorcatch.prepaint.presentation.viewmodels.PrePaintViewModel";
}
