/*
 * Class name under which DaggerColorcatchComponent's activity component lists MoreViewModel as a
 * Hilt view model (Hilt's MoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class MoreViewModelProvideKey {
    public static final String className = "unnamed.MoreViewModel";
}
