/*
 * A whole screen that a customization supplies, such as the home screen.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

interface ScreenContent {
    @Composable
    fun renderScreen(navController: NavHostController)
}
