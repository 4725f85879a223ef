/*
 * Provides the repository of the swatch catalogue to the view models that DaggerColorcatchComponent builds.
 */
package unnamed;

public final class ColorDesignDependencies {
    public static SwatchRepository provide() {
        return new SwatchRepository();
    }
}
