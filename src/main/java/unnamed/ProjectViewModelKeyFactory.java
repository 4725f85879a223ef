/*
 * Value of ProjectViewModel's entry in the map of Hilt view-model keys (Hilt's
 * ProjectViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class ProjectViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
