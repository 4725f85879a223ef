/*
 * Class name under which DaggerColorcatchComponent's view-model component provides ColorPickerViewModel
 * (Hilt's ColorPickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class ColorPickerViewModelBindsKey {
    public static final String className = "unnamed.ColorPickerViewModel";
}
