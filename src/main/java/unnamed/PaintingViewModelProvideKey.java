/*
 * Class name under which DaggerColorcatchComponent's activity component lists PaintingViewModel as a
 * Hilt view model (Hilt's PaintingViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class PaintingViewModelProvideKey {
    public static final String className = "com.renrito.colorcatch.painting.presentation.viewmodels.PaintingViewModel";
}
