/*
 * Adds the More destination to a navigation graph, and each composition sets topBarState to false
 * to hide the top bar, then shows moreScreen with the shared navController.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

fun NavGraphBuilder.addMoreRoutes(
    navController: NavHostController,
    topBarState: MutableState<Boolean>,
    appBarState: MutableState<Boolean>,
    fabState: MutableState<Boolean>,
    fabPosition: MutableState<Int>,
) {
    composable(route = MoreRoute.route()) {
        topBarState.value = false

        moreScreen(
            navController = navController,
        )
    }
}
