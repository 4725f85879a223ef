/*
 * Class name under which DaggerColorcatchComponent's activity component lists LocationViewModel as a
 * Hilt view model (Hilt's LocationViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class LocationViewModelProvideKey {
    public static final String className = "com.renrito.core.location.presentation.viewmodels.LocationViewModel";
}
