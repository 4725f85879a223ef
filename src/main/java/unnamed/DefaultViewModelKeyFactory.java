/*
 * Value of DefaultViewModel's entry in the map of Hilt view-model keys (Hilt's
 * DefaultViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class DefaultViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
