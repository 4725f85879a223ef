/*
 * Value of SwatchBuyViewModel's entry in the map of Hilt view-model keys (Hilt's
 * SwatchBuyViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class SwatchBuyViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
