/*
 * Value of ProjectDataViewModel's entry in the map of Hilt view-model keys (Hilt's
 * ProjectDataViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class ProjectDataViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
