/*
 * Class name under which DaggerColorcatchComponent's view-model component provides SwatchSettingsViewModel
 * (Hilt's SwatchSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class SwatchSettingsViewModelBindsKey {
    public static final String className = "com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchSettingsViewModel";
}
