/*
 * Navigates to the route named by an event string, popping everything up to and including the
 * start route.
 */
package com.renrito.colorcatch.navigation

import androidx.navigation.NavHostController
import unnamed.StartRoute

internal suspend fun navigateToEvent(
    navigationEvent: String?,
    navController: NavHostController
) {
    when (navigationEvent) {
        // Null means no pending event, so nothing happens.
        null -> {}
        else -> {
            navController.navigate(route = navigationEvent) {
                popUpTo(route = StartRoute.route()) {
                    inclusive = true
                }
            }
        }
    }
}
