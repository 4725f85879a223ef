/*
 * Value of PaintingViewModel's entry in the map of Hilt view-model keys (Hilt's
 * PaintingViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class PaintingViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
