/*
 * Route strings of the navigation graph. Routes read as a property (`X.route`) are registered in
 * addBaseRoutes; those read as a function (`X.route()`) come from the customization's graphs and
 * the start-route decision.
 */
package unnamed

object SplashRoute {
    const val route = "splash"
}

object AppSettingsRoute {
    const val route = "app_settings"
}

object SettingsTabRoute {
    const val route = "settings_tab"
}

object SettingsRoute {
    const val route = "settings"
}

object HomeRoute {
    const val route = "home"
}

object PrePaintGraphRoute {
    const val route = "navigation.prepaint_photo_selection"
}

object PrePaintAlbumsRoute {
    const val route = "navigation.prepaint_photo_selection.main/{projectId}"
}

object PrePaintPhotoSelectionRoute {
    const val route = "navigation.prepaint_photo_selection.select_photo/{projectId}"
}

object ProjectsRoute {
    const val route = "navigation.projects"

    /** Set when a painting or sample was saved; the projects screen clears it. */
    var refreshRequested: Boolean = false
}

object ProjectRoute {
    const val route = "navigation.project/{projectId}"
}

object StaticPageRoute {
    const val route = "static_page"
}

object DirectoryRoute {
    const val route = "directory"
}

object DirectoryListRoute {
    const val route = "directory_list"
}

object CompanyDetailRoute {
    const val route = "company_detail"
}

object InfoRoute {
    const val route = "info"
}

object CountryRoute {
    fun route(): String = "country_selection"
}

/** The screen the app settles on after the start screens: the home screen. */
object MainRoute {
    fun route(): String = HomeRoute.route
}

object MoreRoute {
    fun route(): String = "more"
}

/** Entry of the data migration flow that welcomes the user. */
class MigrationWelcomeTab private constructor() : TabDescriptor {
    override val tag: String = "data_migration_welcome"
    override val title: Int = com.renrito.nipponpaintcolourcreations.R.string.migration_filli_boya_title

    companion object {
        val instance = MigrationWelcomeTab()
    }
}

/** The main destination the data migration flow ends on. */
class MainTab private constructor() : TabDescriptor {
    override val tag: String = MainRoute.route()
    override val title: Int = com.renrito.nipponpaintcolourcreations.R.string.app_name

    companion object {
        val instance = MainTab()
    }
}
