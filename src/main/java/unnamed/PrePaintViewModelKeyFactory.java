/*
 * Value of PrePaintViewModel's entry in the map of Hilt view-model keys (Hilt's
 * PrePaintViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class PrePaintViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
