/*
 * Class name under which DaggerColorcatchComponent's activity component lists ColorPickerViewModel as a
 * Hilt view model (Hilt's ColorPickerViewModel_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class ColorPickerViewModelProvideKey {
    public static final String className = "unnamed.ColorPickerViewModel";
}
