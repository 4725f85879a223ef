/*
 * Class name under which DaggerColorcatchComponent's view-model component provides SampleCreationViewModel
 * (Hilt's SampleCreationViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class SampleCreationViewModelBindsKey {
    public static final String className = "unnamed.SampleCreationViewModel";
}
