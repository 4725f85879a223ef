/*
 * Class name under which DaggerColorcatchComponent's activity component lists ProjectViewModel as a
 * Hilt view model (Hilt's ProjectViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class ProjectViewModelProvideKey {
    public static final String className = "com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel";
}
