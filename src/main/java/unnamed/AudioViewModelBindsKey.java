/*
 * Class name under which DaggerColorcatchComponent's view-model component provides AudioViewModel
 * (Hilt's AudioViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class AudioViewModelBindsKey {
    public static final String className = "com.renrito.core.audio.presentation.viewmodels.AudioViewModel";
}
