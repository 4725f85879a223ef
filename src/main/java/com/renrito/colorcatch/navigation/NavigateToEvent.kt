/*
 * Navigates to the route named by an event string, popping everything up to and including the
 * start route (the splash screen).
 */
package com.renrito.colorcatch.navigation

import androidx.navigation.NavHostController
import unnamed.SplashRoute

internal suspend fun navigateToEvent(
    navigationEvent: String?,
    navController: NavHostController
) {
    when (navigationEvent) {
        // Null means no pending event, so nothing happens.
        null -> {}
        else -> {
            navController.navigate(route = navigationEvent) {
                popUpTo(route = SplashRoute.route) {
                    inclusive = true
                }
            }
        }
    }
}
