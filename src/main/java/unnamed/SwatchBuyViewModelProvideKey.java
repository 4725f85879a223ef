/*
 * Class name under which DaggerColorcatchComponent's activity component lists SwatchBuyViewModel as a
 * Hilt view model (Hilt's SwatchBuyViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class SwatchBuyViewModelProvideKey {
    public static final String className = "com.renrito.colorcatch.swatches.presentation.viewmodels.SwatchBuyViewModel";
}
