/*
 * Value of LocationViewModel's entry in the map of Hilt view-model keys (Hilt's
 * LocationViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class LocationViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
