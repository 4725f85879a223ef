/*
 * Class name under which DaggerColorcatchComponent's view-model component provides DefaultViewModel
 * (Hilt's DefaultViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class DefaultViewModelBindsKey {
    public static final String className = "unnamed.DefaultViewModel";
}
