/*
 * Value of SwatchSettingsViewModel's entry in the map of Hilt view-model keys (Hilt's
 * SwatchSettingsViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class SwatchSettingsViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
