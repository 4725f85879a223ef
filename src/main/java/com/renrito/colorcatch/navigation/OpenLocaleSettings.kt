/*
 * Opens the system language settings, then pops the current destination off the navigation back
 * stack.
 */
package com.renrito.colorcatch.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.navigation.NavHostController

internal suspend fun openLocaleSettings(
    context: Context,
    navController: NavHostController
) {
    // From API 33 the per-app language screen is used and needs a package URI; older releases fall
    // back to the device-wide locale settings.
    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Intent(Settings.ACTION_APP_LOCALE_SETTINGS).apply {
            data = Uri.parse("package:" + context.packageName)
        }
    } else {
        Intent(Settings.ACTION_LOCALE_SETTINGS)
    }
    context.startActivity(intent)
    navController.popBackStack()
}
