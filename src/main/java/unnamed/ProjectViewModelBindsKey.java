/*
 * Class name under which DaggerColorcatchComponent's view-model component provides ProjectViewModel
 * (Hilt's ProjectViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class ProjectViewModelBindsKey {
    public static final String className = "com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel";
}
