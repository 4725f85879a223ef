/*
 * Class name under which DaggerColorcatchComponent's activity component lists ProjectDataViewModel as a
 * Hilt view model (Hilt's ProjectDataViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class ProjectDataViewModelProvideKey {
    public static final String className = "unnamed.ProjectDataViewModel";
}
