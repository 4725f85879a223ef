/*
 * Class name under which DaggerColorcatchComponent's view-model component provides TexturesViewModel
 * (Hilt's TexturesViewModel_HiltModules_BindsModule_Binds_LazyMapKey); it must be the class's current name.
 */
package unnamed;

public final class TexturesViewModelBindsKey {
    public static final String className = "com.renrito.colorcatch.colordesign.presentation.components.textures.TexturesViewModel";
}
