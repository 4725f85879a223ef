/*
 * Value of SampleCreationViewModel's entry in the map of Hilt view-model keys (Hilt's
 * SampleCreationViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class SampleCreationViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
