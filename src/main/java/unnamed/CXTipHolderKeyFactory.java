/*
 * Value of CXTipHolder's entry in the map of Hilt view-model keys (Hilt's
 * CXTipHolder_HiltModules.KeyModule.provide()): it is always true.
 */
package unnamed;

public final class CXTipHolderKeyFactory {
    public static boolean provide() {
        return true;
    }
}
