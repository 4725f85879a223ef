/*
 * Value of ImportViewModel's entry in the map of Hilt view-model keys (Hilt's
 * ImportViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class ImportViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
