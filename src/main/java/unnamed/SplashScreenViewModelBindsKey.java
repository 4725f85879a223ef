/*
 * Class name under which DaggerColorcatchComponent's view-model component provides SplashScreenViewModel
 * (Hilt's SplashScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class SplashScreenViewModelBindsKey {
    public static final String className = "com.renrito.colorcatch.applaunching.presentation.viewmodels.SplashScreenViewModel";
}
