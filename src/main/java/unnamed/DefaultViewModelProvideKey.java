/*
 * Class name under which DaggerColorcatchComponent's activity component lists DefaultViewModel as a
 * Hilt view model (Hilt's DefaultViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class DefaultViewModelProvideKey {
    public static final String className = "unnamed.DefaultViewModel";
}
