/*
 * Value of MoreViewModel's entry in the map of Hilt view-model keys (Hilt's
 * MoreViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class MoreViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
