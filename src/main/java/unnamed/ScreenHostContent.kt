/*
 * The app's navigation host: starts on the splash screen and holds the base destinations plus the
 * customization's graphs (country choice, more, data migration). Screens write the shared bar and
 * button states they are handed.
 */
package unnamed

import androidx.compose.material3.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.renrito.colorcatch.customization.Customization
import com.renrito.colorcatch.navigation.addBaseRoutes

@Composable
fun ScreenHostContent(
    navController: NavHostController,
    modifier: Modifier,
    topBarState: MutableState<Boolean>,
    appBarState: MutableState<AppBarState>,
    fabState: MutableState<ComposableBuilder?>,
    fabPosition: MutableState<FabPosition>,
) {
    NavHost(
        navController = navController,
        startDestination = SplashRoute.route,
        modifier = modifier,
    ) {
        addBaseRoutes(navController, topBarState, appBarState, fabState, fabPosition)
        with(Customization) {
            addNavGraphs(navController, topBarState, appBarState, fabState, fabPosition)
        }
    }
}
