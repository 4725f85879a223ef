/*
 * Value of ColorPickerViewModel's entry in the map of Hilt view-model keys (Hilt's
 * ColorPickerViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class ColorPickerViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
