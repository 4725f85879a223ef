/*
 * The bottom bar: the feature modules' tabs with the "new sample" tab in the middle, the routes on
 * which the bar is shown, and the top bar titles of the tab screens.
 */
package unnamed

import com.renrito.colorcatch.customization.Customization
import com.renrito.nipponpaintcolourcreations.R

/** Tapping it creates a sample and opens colour selection instead of switching tabs. */
object NewSampleTab : TabDescriptor {
    override val tag: String = "tab_new_sample"
    override val title: Int = R.string.new_sample
    override val icon: Int = R.drawable.outline_add_24
    override val route: String = "new_sample"
}

fun bottomNavigationTabs(): List<TabDescriptor> {
    val modules = Customization.getFeatureModules()
    val middle = modules.size / 2
    return modules.take(middle) + NewSampleTab + modules.drop(middle)
}

fun bottomNavigationRoutes(): List<String> = Customization.getFeatureModules().map { it.route() }

fun topBarNavigationItems(): List<NavigationItem> = listOf(
    NavigationItem(ProjectsRoute.route, R.string.my_colors),
    NavigationItem(DirectoryRoute.route, R.string.store_locator),
    NavigationItem(DirectoryListRoute.route, R.string.store_locator),
    NavigationItem(SettingsRoute.route, R.string.settings),
)
