/*
 * Hands the lifecycle owner to the splash view model's enqueueInstallation, adding no logic beyond
 * that single call.
 */
package com.renrito.colorcatch.navigation

import androidx.lifecycle.LifecycleOwner

import com.renrito.colorcatch.applaunching.presentation.viewmodels.SplashScreenViewModel

internal suspend fun launchInstallation(
    splashViewModel: SplashScreenViewModel,
    lifecycleOwner: LifecycleOwner
) {
    with(splashViewModel) {
        enqueueInstallation(lifecycleOwner = lifecycleOwner)
    }
}
