/*
 * Class name under which DaggerColorcatchComponent's activity component lists TexturesViewModel as
 * a Hilt view model.
 */
package unnamed;

public final class TexturesViewModelProvideKey {
    public static final String className = "com.renrito.colorcatch.colordesign.presentation.components.textures.TexturesViewModel";
}
