/*
 * Class name under which DaggerColorcatchComponent's view-model component provides HarmoniesViewModel
 * (Hilt's HarmoniesViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class HarmoniesViewModelBindsKey {
    public static final String className = "unnamed.HarmoniesViewModel";
}
