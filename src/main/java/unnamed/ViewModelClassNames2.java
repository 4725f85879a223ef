/*
 * Holds a mutable static set to a fully qualified view-model class name.
 */
package unnamed;

public abstract class ViewModelClassNames2 {
    public static String viewModelClassName = "com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSampleViewModel";
}
