/*
 * Class name under which DaggerColorcatchComponent's activity component lists SampleCreationViewModel as a
 * Hilt view model (Hilt's SampleCreationViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class SampleCreationViewModelProvideKey {
    public static final String className = "unnamed.SampleCreationViewModel";
}
