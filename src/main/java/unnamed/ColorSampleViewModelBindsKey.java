/*
 * Holds a mutable static, fully qualified view-model class name.
 */
package unnamed;

public abstract class ColorSampleViewModelBindsKey
{
    public static String className = "com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSampleViewModel";
}
