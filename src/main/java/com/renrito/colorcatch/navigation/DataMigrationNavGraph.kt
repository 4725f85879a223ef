/*
 * Registers the two destinations of the data migration flow, and each one hides the top bar when
 * it is composed. When the import screen finishes, its callback stores the first-run preference
 * synchronously and then replaces the whole back stack with the main destination.
 */
package com.renrito.colorcatch.navigation

import androidx.compose.material3.FabPosition
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.renrito.colorcatch.importer.DataMigrationImportScreen
import com.renrito.colorcatch.settings.data.AppDataStore
import kotlinx.coroutines.runBlocking
import unnamed.AppBarState
import unnamed.ComposableBuilder
import unnamed.DataMigrationImportTab
import unnamed.MainTab
import unnamed.MigrationWelcomeScreen
import unnamed.MigrationWelcomeTab
import unnamed.PreferenceKeys

fun NavGraphBuilder.addDataMigrationRoutes(
    navController: NavHostController,
    topBarState: MutableState<Boolean>,
    appBarState: MutableState<AppBarState>,
    fabState: MutableState<ComposableBuilder?>,
    fabPosition: MutableState<FabPosition>
) {

    composable(MigrationWelcomeTab.instance.tag) {
        topBarState.value = false
        MigrationWelcomeScreen()
    }

    composable(DataMigrationImportTab.INSTANCE.tag) {
        topBarState.value = false
        DataMigrationImportScreen(
            onDone = {
                // Persist the flag before leaving the migration flow
                runBlocking {
                    AppDataStore.setPreference(PreferenceKeys.FIRST_FLAG, true)
                }
                navController.navigate(MainTab.instance.tag) {
                    // Popping up to the graph id inclusively empties the back stack, so pressing
                    // Back on the main screen cannot return to the migration screens.
                    popUpTo(navController.graph.id) { inclusive = true }
                    launchSingleTop = true
                    // No saved state is restored for the main destination, so it starts fresh.
                    restoreState = false
                }
            }
        )
    }
}
