/*
 * Class name under which DaggerColorcatchComponent's view-model component provides CXTipHolder
 * (Hilt's CXTipHolder_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class CXTipHolderBindsKey {
    public static final String className = "com.renrito.colorcatch.core.tips.domain.CXTipHolder";
}
