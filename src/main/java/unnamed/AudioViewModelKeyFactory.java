/*
 * Value of AudioViewModel's entry in the map of Hilt view-model keys (Hilt's
 * AudioViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class AudioViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
