/*
 * Value of ProjectsViewModel's entry in the map of Hilt view-model keys (Hilt's
 * ProjectsViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class ProjectsViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
