/*
 * Class name under which DaggerColorcatchComponent's activity component lists TexturesViewModel as
 * a Hilt view model.
 */
package unnamed;

public final class TexturesViewModelClassName {
    public static final String CLASS_NAME = "com.renrito.colorcatch.colordesign.presentation.components.textures.TexturesViewModel";
}
