/*
 * Class name under which DaggerColorcatchComponent's activity component lists SplashScreenViewModel as a
 * Hilt view model (Hilt's SplashScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class SplashScreenViewModelProvideKey {
    public static final String className = "com.renrito.colorcatch.applaunching.presentation.viewmodels.SplashScreenViewModel";
}
