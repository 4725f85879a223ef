/*
 * Provides the repository of pre-paint albums and photos to the view models that DaggerColorcatchComponent builds.
 */
package unnamed;

public final class PrePaintDependencies {
    public static PrePaintRepository provide() {
        return new PrePaintRepository();
    }
}
