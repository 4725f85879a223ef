/*
 * Class name under which DaggerColorcatchComponent's view-model component provides LocationViewModel
 * (Hilt's LocationViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class LocationViewModelBindsKey {
    public static final String className = "com.renrito.core.location.presentation.viewmodels.LocationViewModel";
}
