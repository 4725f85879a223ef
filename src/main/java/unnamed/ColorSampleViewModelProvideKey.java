/*
 * Holds a mutable static set to a fully qualified view-model class name.
 */
package unnamed;

public abstract class ColorSampleViewModelProvideKey {
    public static String className = "com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSampleViewModel";
}
