/*
 * Class name under which DaggerColorcatchComponent's activity component lists SwatchSettingsViewModel as a
 * Hilt view model (Hilt's SwatchSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class SwatchSettingsViewModelProvideKey {
    public static final String className = "com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchSettingsViewModel";
}
