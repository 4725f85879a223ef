/*
 * Adds the More destination to a navigation graph, and each composition sets topBarState to false
 * to hide the top bar, then shows MoreScreen with the shared navController; also the route of the
 * screen's language entry.
 */
package unnamed

import androidx.compose.material3.FabPosition
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.renrito.colorcatch.navigation.openLocaleSettings

fun NavGraphBuilder.addMoreRoutes(
    navController: NavHostController,
    topBarState: MutableState<Boolean>,
    appBarState: MutableState<AppBarState>,
    fabState: MutableState<ComposableBuilder?>,
    fabPosition: MutableState<FabPosition>,
) {
    composable(route = MoreRoute.route()) {
        topBarState.value = false

        MoreScreen(
            navController = navController,
        )
    }

    // The language entry of the More screen: opens the system language settings, then leaves.
    composable(route = LanguageSetting.KEY) {
        val context = LocalContext.current
        LaunchedEffect(Unit) {
            openLocaleSettings(context, navController)
        }
    }
}
