/*
 * Class name under which DaggerColorcatchComponent's activity component lists ProjectsViewModel as a
 * Hilt view model (Hilt's ProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class ProjectsViewModelProvideKey {
    public static final String className = "com.renrito.colorcatch.projects.presentation.viewmodels.ProjectsViewModel";
}
