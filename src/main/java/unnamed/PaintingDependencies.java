/*
 * Provides the repository of painted photos to the view models that DaggerColorcatchComponent builds.
 */
package unnamed;

public final class PaintingDependencies {
    public static PhotoRepository provide() {
        return new PhotoRepository();
    }
}
