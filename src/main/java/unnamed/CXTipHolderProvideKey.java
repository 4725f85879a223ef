/*
 * Class name under which DaggerColorcatchComponent's activity component lists CXTipHolder as a
 * Hilt view model (Hilt's CXTipHolder_HiltModules_KeyModule_Provide_LazyMapKey).
 */
package unnamed;

public final class CXTipHolderProvideKey {
    public static final String className = "com.renrito.colorcatch.core.tips.domain.CXTipHolder";
}
