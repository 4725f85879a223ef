/*
 * Class name under which DaggerColorcatchComponent's activity component lists HarmoniesViewModel as a
 * Hilt view model (Hilt's HarmoniesViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class HarmoniesViewModelProvideKey {
    public static final String className = "unnamed.HarmoniesViewModel";
}
