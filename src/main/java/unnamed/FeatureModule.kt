/*
 * The app's feature modules. Each is a tab of the bottom bar and opens the destination named by
 * route(): home (swatches), projects (images), the store directory (textures), more and settings.
 */
package unnamed

import com.renrito.nipponpaintcolourcreations.R

interface FeatureModule : TabDescriptor {
    fun route(): String

    override val route: String get() = route()
}

object ModuleSwatches : FeatureModule {
    override val tag: String = "tab_home"
    override val title: Int = R.string.home
    override val icon: Int = R.drawable.ic_swatch
    override fun route(): String = HomeRoute.route
}

object ModuleImages : FeatureModule {
    override val tag: String = "tab_projects"
    override val title: Int = R.string.my_colors
    override val icon: Int = R.drawable.ic_my_colors
    override fun route(): String = ProjectsRoute.route
}

object ModuleTextures : FeatureModule {
    override val tag: String = "tab_directory"
    override val title: Int = R.string.store_locator
    override val icon: Int = R.drawable.store_locator
    override fun route(): String = DirectoryRoute.route
}

object ModuleMore : FeatureModule {
    override val tag: String = "tab_more"
    override val title: Int = R.string.more
    override val icon: Int = R.drawable.ic_more_24px
    override fun route(): String = MoreRoute.route()
}

object ModuleSettings : FeatureModule {
    override val tag: String = "tab_settings"
    override val title: Int = R.string.settings
    override val icon: Int = R.drawable.ic_config_swatches
    override fun route(): String = SettingsTabRoute.route
}
