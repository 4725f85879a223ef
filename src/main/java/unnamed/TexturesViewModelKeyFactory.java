/*
 * Value of TexturesViewModel's entry in the map of Hilt view-model keys (Hilt's
 * TexturesViewModel_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class TexturesViewModelKeyFactory {
    public static boolean provide() {
        return true;
    }
}
