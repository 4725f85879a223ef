/*
 * Value of SplashScreenViewModel's entry in the map of Hilt view-model keys (Hilt's
 * SplashScreenViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class SplashScreenViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
