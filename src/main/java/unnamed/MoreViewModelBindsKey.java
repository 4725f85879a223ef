/*
 * Class name under which DaggerColorcatchComponent's view-model component provides MoreViewModel
 * (Hilt's MoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class MoreViewModelBindsKey {
    public static final String className = "unnamed.MoreViewModel";
}
