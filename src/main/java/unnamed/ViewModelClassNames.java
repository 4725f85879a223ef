/*
 * Holds a mutable static, fully qualified view-model class name.
 */
package unnamed;

public abstract class ViewModelClassNames
{
    public static String colorSampleViewModelClassName = "com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSampleViewModel";
}
