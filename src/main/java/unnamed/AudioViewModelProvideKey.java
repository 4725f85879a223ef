/*
 * Class name under which DaggerColorcatchComponent's activity component lists AudioViewModel as a
 * Hilt view model (Hilt's AudioViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class AudioViewModelProvideKey {
    public static final String className = "com.renrito.core.audio.presentation.viewmodels.AudioViewModel";
}
