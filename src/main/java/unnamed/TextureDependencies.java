/*
 * Provides the repository of textures to the view models that DaggerColorcatchComponent builds.
 */
package unnamed;

public final class TextureDependencies {
    public static TextureRepository provide() {
        return new TextureRepository();
    }
}
