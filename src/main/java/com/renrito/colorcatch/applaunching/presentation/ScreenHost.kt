/*
 * The root scaffold with this build's bottom tabs and top bar titles.
 */
package com.renrito.colorcatch.applaunching.presentation

import androidx.compose.runtime.Composable
import unnamed.bottomNavigationTabs
import unnamed.topBarNavigationItems

@Composable
fun ScreenHost(isTopAppBarHidden: Boolean = false) {
    AppScaffoldContent(
        currentAppBottomNavigationItems = bottomNavigationTabs(),
        navigationItems = topBarNavigationItems(),
        isInitialDisclaimerHidden = isTopAppBarHidden,
    )
}
