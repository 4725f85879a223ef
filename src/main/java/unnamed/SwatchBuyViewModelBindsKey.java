/*
 * Class name under which DaggerColorcatchComponent's view-model component provides SwatchBuyViewModel
 * (Hilt's SwatchBuyViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class SwatchBuyViewModelBindsKey {
    public static final String className = "com.renrito.colorcatch.swatches.presentation.viewmodels.SwatchBuyViewModel";
}
