/*
 * Value of ClosestColorsViewModel's entry in the map of Hilt view-model keys (Hilt's
 * ClosestColorsViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class ClosestColorsViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
