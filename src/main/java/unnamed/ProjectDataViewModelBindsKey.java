/*
 * Class name under which DaggerColorcatchComponent's view-model component provides ProjectDataViewModel
 * (Hilt's ProjectDataViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class ProjectDataViewModelBindsKey {
    public static final String className = "unnamed.ProjectDataViewModel";
}
