/*
 * Registers the country-selection destination on a navigation graph. Its screen hides the top bar
 * and shows the country codes and current choice from AppCountryData. When the user picks a
 * country, a coroutine stores that choice and then moves to the main route.
 */
package com.renrito.colorcatch.navigation

import android.util.Log

import androidx.compose.material3.FabPosition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.renrito.colorcatch.core.appcountry.presentation.screens.SelectCountryScreen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AppBarState
import unnamed.AppCountryData
import unnamed.ComposableBuilder
import unnamed.CountryRoute
import unnamed.MainRoute

fun NavGraphBuilder.addCountryRoutes(
    navController: NavHostController,
    topBarState: MutableState<Boolean>,
    appBarState: MutableState<AppBarState>,
    fabState: MutableState<ComposableBuilder?>,
    fabPosition: MutableState<FabPosition>
) {
    // The top bar flag is set false on every recomposition. The selection lambda is remembered
    // against the scope, data object and controller, so the screen gets a stable callback.
    composable(
        route = CountryRoute.route(),
        content = { _ ->
            topBarState.value = false
            val countryData = AppCountryData
            val coroutineScope = rememberCoroutineScope()
            val onCountySelect: (String) -> Unit = remember(
                coroutineScope,
                countryData,
                navController
            ) {
                { selectedCountryISO ->
                    // On the main thread, where navigation must run, also when the scope's own
                    // dispatcher resumes on the thread that finished the store's write.
                    coroutineScope.launch(Dispatchers.Main.immediate) {
                        // If storing the country throws, navigation is skipped. Any throwable from
                        // either step is only logged with the ISO code.
                        try {
                            countryData.userSelectCountry(selectedCountryISO)
                            navController.navigate(route = MainRoute.route()) {
                                // The inclusive pop removes the country screen itself, so pressing
                                // back from main does not return here.
                                popUpTo(route = CountryRoute.route()) {
                                    inclusive = true
                                }
                            }
                        } catch (e: Throwable) {
                            Log.e(
                                "addCountryRoutes",
                                "Failed to select country: $selectedCountryISO",
                                e
                            )
                        }
                    }
                }
            }
            SelectCountryScreen(
                countryList = countryData.countryCodes,
                selectedCountry = countryData.selectedCountry,
                onCountrySelect = onCountySelect
            )
        }
    )
}
