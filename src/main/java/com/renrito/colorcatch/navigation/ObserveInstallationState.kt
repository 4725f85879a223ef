/*
 * Once the installation state equals 3, connects the splash view model's billing-client and
 * purchase-update observers to the swatch purchase view model, then refreshes it.
 */
package com.renrito.colorcatch.navigation

import com.renrito.colorcatch.applaunching.presentation.viewmodels.SplashScreenViewModel
import com.renrito.colorcatch.swatches.presentation.viewmodels.SwatchBuyViewModel

internal suspend fun observeInstallationState(
    installationState: Int,
    splashViewModel: SplashScreenViewModel,
    swatchBuyViewModel: SwatchBuyViewModel
) {
    // Any other state value leaves both view models untouched.
    if (installationState == 3) {
        with(splashViewModel) {
            observeBillingClientEvents(swatchBuyViewModel = swatchBuyViewModel)
            observePurchaseUpdates(swatchBuyViewModel = swatchBuyViewModel)
        }
        swatchBuyViewModel.refresh()
    }
}
