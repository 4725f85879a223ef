/*
 * Value of ColorSampleViewModel's entry in the map of Hilt view-model keys (Hilt's
 * ColorSampleViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class ColorSampleViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
