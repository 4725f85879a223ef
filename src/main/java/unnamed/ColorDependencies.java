/*
 * Provides the repository of colour samples to the view models that DaggerColorcatchComponent builds.
 */
package unnamed;

public final class ColorDependencies {
    public static ColorSampleRepository provide() {
        return new ColorSampleRepository();
    }
}
