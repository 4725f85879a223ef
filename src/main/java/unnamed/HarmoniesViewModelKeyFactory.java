/*
 * Value of HarmoniesViewModel's entry in the map of Hilt view-model keys (Hilt's
 * HarmoniesViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class HarmoniesViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
