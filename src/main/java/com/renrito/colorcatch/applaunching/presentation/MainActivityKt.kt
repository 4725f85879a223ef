/*
 * Builds the app's root screen: a scaffold with a top app bar, a bottom tab bar, a floating action
 * button slot and the navigation host, all tied together by mutable states created once in
 * AppScaffoldContent. Hosted screens get topBarState, appBarState, fabState and fabPosition and
 * write into them, while every change of back stack entry first resets those states to defaults,
 * so a screen's bar and button settings last only while it is current. Composition locals carry
 * content padding, blur and gesture-bar flags down the tree; SetGestureNavBarArea writes the
 * gesture-bar flag that MainContent reads for bottom padding. MainContent also layers an API
 * status dialog and an import picker, both fed by activity-scoped view models.
 */
package com.renrito.colorcatch.applaunching.presentation

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import com.renrito.colorcatch.core.renrito_api.presentation.APIScreen
import com.renrito.colorcatch.settings.presentation.viewmodels.SettingsViewModel
import com.renrito.colorcatch.core.renrito_api.presentation.APIStatusDialog
import com.renrito.colorcatch.core.import_export.presentation.ImportSelectionView
import com.renrito.colorcatch.core.import_export.presentation.viewmodels.ImportViewModel
import com.renrito.nipponpaintcolourcreations.R
import java.io.File
import unnamed.AppBarState
import unnamed.ApiScreenViewModel
import unnamed.AppTheme
import unnamed.ComposableBuilder
import unnamed.NavigationItem
import unnamed.NewSampleTab
import unnamed.PassColorSample
import unnamed.SampleCreationViewModel
import unnamed.ScreenHostContent
import unnamed.ScreenTracker
import unnamed.DefaultViewModel
import unnamed.TabDescriptor
import unnamed.bottomNavigationRoutes
import unnamed.withVisibility

@Composable
fun AppScaffoldContent(
    currentAppBottomNavigationItems: List<TabDescriptor>,
    navigationItems: List<NavigationItem>,
    isInitialDisclaimerHidden: Boolean,
) {
    val navController = rememberNavController()
    val appBarState = remember { mutableStateOf(AppBarState()) }
    // rememberSaveable keeps the selected tab index across activity recreation; it starts at 0,
    // the first tab.
    val selectedPrimaryNavItem = rememberSaveable { createTabIndexState() }
    // Starts from isInitialDisclaimerHidden and feeds withVisibility in TopBar, but the navigation
    // effect below sets it back to false on every new entry.
    val topBarState = rememberSaveable { createBooleanState(isInitialDisclaimerHidden) }
    val currentBackStackEntry by navController.currentBackStackEntryAsState()

    val currentRoute = currentBackStackEntry?.destination?.route
    val fabPosition = remember { mutableStateOf(FabPosition.End) }
    // A null builder means no floating action button is drawn; screens put their own builder here.
    val fabState: MutableState<ComposableBuilder?> = remember { mutableStateOf(null) }
    val context = LocalContext.current
    // Without a provider above, this reads the local's lazily built default state, which is shared
    // by every reader that also has no provider.
    val isBlurEnabled = LocalBlurState.current

    // Keyed on the entry, so the block is cancelled and rerun each time navigation changes the
    // current entry.
    LaunchedEffect(currentBackStackEntry) {
        val currentEntry = currentBackStackEntry
        // The controller has no entry before the graph is set, so there is nothing to reset or
        // log.
        if (currentEntry == null) return@LaunchedEffect

        // Clears whatever the previous screen put into the bars and FAB slot before the new screen
        // is logged.
        resetScreenState(topBarState, fabState, appBarState)
        fabPosition.value = FabPosition.End
        val destination = currentEntry.destination.route

        // Routes such as "PassPhoto/{id}" are still reset but are never logged as screens.
        if (destination?.startsWith("PassColorSample") == true ||
            destination?.startsWith("PassPhoto") == true
        ) {
            return@LaunchedEffect
        }

        currentEntry.destination.route?.let { ScreenTracker.logScreen(it) }
    }

    // 40.dp of blur while the flag is set; Modifier.blur only takes effect on Android 12 and
    // later, which is why older versions get the overlay below.
    val isBlurActive = if (isBlurEnabled.value) 40.dp else 0.dp

    Scaffold(
        modifier = Modifier
            .testTag("ScreenshotRoot")
            .padding(0.dp)
            .fillMaxSize()
            .blur(isBlurActive)
            .background(Color.Transparent),
        topBar = {
            TopBar(
                navController = navController,
                topBarState = topBarState,
                navigationItems = navigationItems,
                appBarState = appBarState.value,
                backStackEntry = currentBackStackEntry,
                modifier = Modifier.fillMaxWidth().background(Color.Transparent)
            )
        },
        floatingActionButton = {
            FabContent(fabState)
        },
        bottomBar = {
            BottomNavigationContent(currentRoute, currentAppBottomNavigationItems, navController, selectedPrimaryNavItem)
        },
        floatingActionButtonPosition = fabPosition.value,
        content = { paddingValues ->
            MainContent(navController, paddingValues, topBarState, appBarState, fabState, fabPosition, context)
        }
    )

    // Below Android 12 the blur draws nothing, so a 90% opaque surface box is laid over the whole
    // scaffold to hide the content instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        if (isBlurEnabled.value) {
            // Box with a semi-transparent background to create a tint on top of the blurred content
            Box(
                modifier = Modifier
                    .padding(0.dp)
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.9f))
            )
        }
    }
}

/**
 * Draws the tab bar only when the current route is one of bottomNavigationRoutes; it also sets the
 * gesture-bar flag so MainContent knows whether to reserve bottom space.
 */
@Composable
private fun BottomNavigationContent(
    currentRoute: String?,
    secondaryNavItems: List<TabDescriptor>,
    navController: NavHostController,
    selectedPrimaryNavItem: MutableIntState
) {
    if (currentRoute in bottomNavigationRoutes()) {
        val navigationBarColor = colorResource(R.color.colorTabBarBackground)
        val activeColor = colorResource(R.color.colorTabBarTint)
        val inactiveColor = colorResource(R.color.colorTabBarUnselectedTint)
        // Turning the flag on here makes MainContent pad its content by the scaffold's bottom
        // inset, which includes this bar.
        SetGestureNavBarArea(true, navigationBarColor)
        NavigationBar(
            containerColor = navigationBarColor,
            content = {
                NavigationBarItems(secondaryNavItems, activeColor, navigationBarColor, inactiveColor, navController, selectedPrimaryNavItem)
            }
        )
    } else {
        SetGestureNavBarArea(false)
    }
}

@Composable
private fun RowScope.NavigationBarItems(
    secondaryNavItems: List<TabDescriptor>,
    activeColor: Color,
    navigationBarColor: Color,
    inactiveColor: Color,
    navController: NavHostController,
    selectedPrimaryNavItem: MutableIntState
) {
    // Selection comes from the stored tab index, not from the current route, so the highlighted
    // tab is the last one tapped.
    secondaryNavItems.forEachIndexed { index2, item ->
        val thisIsSelectedItem = getTabIndex(selectedPrimaryNavItem) == index2
        val navItemTestTag = Modifier.testTag(item.tag)
        // The indicator uses the bar's own colour, so the selection pill blends in and only the
        // icon and label tint mark the selected tab.
        val itemColors = NavigationBarItemColors(
            selectedIconColor = activeColor,
            selectedTextColor = activeColor,
            selectedIndicatorColor = navigationBarColor,
            unselectedIconColor = inactiveColor,
            unselectedTextColor = inactiveColor,
            disabledIconColor = Color.LightGray,
            disabledTextColor = Color.LightGray
        )
        NavigationBarItem(
            selected = thisIsSelectedItem,
            onClick = { onNavigationItemClick(item, navController, index2, selectedPrimaryNavItem) },
            icon = { NavigationItemContent(item) },
            modifier = navItemTestTag,
            label = { NavigationLabel(item) },
            colors = itemColors
        )
    }
}

/**
 * Handles a tab tap: the new-sample tab opens colour selection for a freshly created sample and
 * leaves the tab index alone; any other tab switches tabs only if it is not already selected.
 */
private fun onNavigationItemClick(
    item: TabDescriptor,
    navController: NavHostController,
    index2: Int,
    selectedPrimaryNavItem: MutableIntState
) {
    if (item == NewSampleTab) {
        val context = navController.context
        // Requires the navigation controller's context to be a ComponentActivity; the cast throws
        // otherwise.
        val thisActivity = context as ComponentActivity

        // Scoped to the activity, so the view model outlives individual screens and is shared by
        // later lookups on the same activity.
        val sampleCreationViewModel = thisActivity
            .run { ViewModelProvider(this).get(SampleCreationViewModel::class.java) }

        val freshSample = sampleCreationViewModel.createProjectSample(context)

        navController.navigate(
            PassColorSample(
                freshSample,
                ColorSelectionViewType.Colorcatch.id,
                true
            )
        )
    } else if (getTabIndex(selectedPrimaryNavItem) != index2) {
        setTabIndex(selectedPrimaryNavItem, index2)
        // The stored index is updated before navigating, so the bar highlights the new tab on the
        // next recomposition.
        navController.navigate(item.route) {
            popUpTo(item.route) {
                inclusive = false
                saveState = false
            }
            // The options builder runs while navigate assembles its options, so this pop removes
            // the current entry before the navigation itself happens; together with popUpTo and
            // launchSingleTop it avoids stacking a second copy of the tab route.
            navController.popBackStack()
            launchSingleTop = true
            // Neither saveState nor restoreState is used, so switching tabs never brings back a
            // tab's earlier history.
            restoreState = false
        }
    }
}

@Composable
private fun NavigationItemContent(item: TabDescriptor) {
    BadgedBox(
        badge = { BadgedBoxContent(item) },
        content = { NavigationIcon(item) }
    )
}

/**
 * A count takes precedence and shows a numbered badge; hasBadge alone shows a plain dot; with
 * neither, no badge is drawn.
 */
@Composable
private fun BadgedBoxContent(item: TabDescriptor) {
    val badgeCount = item.badgeCount
    when {
        badgeCount != null -> Badge { BadgeText(badgeCount) }
        item.hasBadge -> Badge()
    }
}

@Composable
private fun BadgeText(number: Int) {
    val originalNum = number.toString()  //This number will now be String
    Text(originalNum)
}

@Composable
private fun NavigationIcon(item: TabDescriptor) {
    val iconRes = item.icon
    val title = item.title

    Icon(
        painter = painterResource(iconRes),
        contentDescription = stringResource(title),
        modifier = Modifier.size(24.dp)
    )
}

@Composable
private fun NavigationLabel(item: TabDescriptor) {
    val title = item.title
    Text(text = stringResource(title), fontSize = 10.sp, textAlign = TextAlign.Center)
}

/**
 * Draws nothing when no builder is set or the builder has no content.
 */
@Composable
private fun FabContent(fabLambda: MutableState<ComposableBuilder?>) {
    val fabFunction = fabLambda.value
    val fabLambdaResult = fabFunction?.content
    if (fabLambdaResult != null) fabLambdaResult()
}

@Composable
private fun MainContent(
    navController: NavHostController,
    paddingValues: PaddingValues,
    topBarState: MutableState<Boolean>,
    appBarState: MutableState<AppBarState>,
    fabState: MutableState<ComposableBuilder?>,
    fabPosition: MutableState<FabPosition>,
    context: Context
) {
    // Hands the scaffold's padding to screens through LocalContentPadding instead of applying it
    // to every screen.
    CompositionLocalProvider(value = LocalContentPadding provides paddingValues) {
        val myActivity = LocalActivity.current as ComponentActivity
        // hiltViewModel with the activity as owner gives the same ImportViewModel instance to
        // every screen of that activity.
        val importViewModel: ImportViewModel = hiltViewModel(myActivity)

        val importedUriState = importViewModel.pendingUriFlow.collectAsState()

        val myActivity3 = LocalActivity.current as ComponentActivity
        val conflictViewModel: DefaultViewModel = hiltViewModel(myActivity3)

        val statusForLabelSetToFetch = conflictViewModel.apiStatus

        // One ApiScreenViewModel is shared by the status dialog and APIScreen, so dismissing from
        // the dialog also affects what APIScreen shows.
        val apiState = remember { ApiScreenViewModel() }

        // Any non-null status shows the dialog; retrying resets the view model's status, which
        // removes the dialog on recomposition, and dismisses the shared state.
        getStatusCode(statusForLabelSetToFetch)?.let {
            APIStatusDialog(it, apiState) { retryRequest(conflictViewModel, apiState) }
        }

        Box(modifier = Modifier.fillMaxSize()) {
            APIScreen(apiState)
        }

        // The bottom bar only reserves space while the gesture navigation bar area is shown
        val contentBottomPadding =
            if (LocalGestureNavBarVisible.current.value) paddingValues.calculateBottomPadding() else 0.dp

        ScreenHostContent(
            navController,
            Modifier
                .graphicsLayer()
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = contentBottomPadding),
            topBarState,
            appBarState,
            fabState,
            fabPosition
        )
        // The import picker needs a received URI, no refresh in progress, and a non-null
        // importedFile; closing it clears the import and deletes the cached copy.
        if (getImportUri(importedUriState) != null && !importViewModel.isRefreshing) {
            importViewModel.resolvePendingFile()?.let {
                ImportSelectionView(it) {
                    deleteCachedImport(importViewModel, context, it)
                }
            }
        }
    }
}

private fun getImportUri(importedUriState: State<Uri?>): Uri? = importedUriState.value

/**
 * Reading value here subscribes the calling composable, so it recomposes when the status changes.
 */
private fun getStatusCode(importedUriState: State<Int?>): Int? = importedUriState.value

private fun retryRequest(viewModel: DefaultViewModel, appState: ApiScreenViewModel) {
    viewModel.resetStatus()
    appState.dismiss()
}

/**
 * Deletes the file with the same name inside cacheDir, not at the given file's own path; for
 * example a file named set.json leads to cacheDir/set.json being removed.
 */
private fun deleteCachedImport(importViewModel: ImportViewModel, context: Context, importColorSetFileExName: File) {
    importViewModel.importPendingUri()
    val fileToDelete = File(context.cacheDir.absolutePath, importColorSetFileExName.name)
    fileToDelete.delete()
}

private fun getTabIndex(selectedPrimaryNavItem: MutableIntState) = selectedPrimaryNavItem.intValue

private fun setTabIndex(selectedPrimaryNavItem: MutableIntState, value: Int) {
    selectedPrimaryNavItem.intValue = value
}

private fun createTabIndexState() = mutableIntStateOf(0)

private fun createBooleanState(isTopAppBarHidden: Boolean) =
    mutableStateOf(isTopAppBarHidden)

/**
 * Wraps ScreenHost in AppTheme, in the theme the settings store, passing through the flag for an
 * initially hidden top bar.
 */
@Composable
fun MainView(
    isTopAppBarHidden: Boolean
) {
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    val themeName by settingsViewModel.themeName.collectAsState()
    AppTheme(
        darkTheme = when (themeName) {
            "light" -> false
            "dark" -> true
            else -> isSystemInDarkTheme()
        },
        content = {
            ScreenHost(isTopAppBarHidden)
        }
    )
}

/**
 * Brings the shared bar states back to defaults: top bar flag false, no FAB, and an empty
 * AppBarState.
 */
fun resetScreenState(
    topBarState: MutableState<Boolean>,
    fabState: MutableState<ComposableBuilder?>,
    appBarState: MutableState<AppBarState>
) {
    topBarState.value = false
    fabState.value = null
    appBarState.value = AppBarState()
}

/**
 * The title comes from the first navigation item whose route equals the current route string
 * exactly, and is empty when none match; the back button appears only when there is a previous
 * entry to return to. Container colours are transparent so the content underneath shows through.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    navController: NavHostController,
    topBarState: MutableState<Boolean>,
    navigationItems: List<NavigationItem>,
    appBarState: AppBarState?,
    backStackEntry: NavBackStackEntry?,
    modifier: Modifier
) {
    val currentNavItem = navigationItems.firstOrNull {
        it.route == backStackEntry?.destination?.route
    }
    val title = currentNavItem?.title?.let { stringResource(it) } ?: ""
    TopAppBar(
        title = { TopBarTitle(currentNavItem, title) },
        modifier = modifier
            .withVisibility(topBarState.value)
            .padding(horizontal = 16.dp),
        navigationIcon = if (navController.previousBackStackEntry != null) {
            { TopBarNavigationIcon(appBarState, navController) }
        } else {
            {}
        },
        actions = {
            TopBarActions(appBarState)
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent,
            navigationIconContentColor = MaterialTheme.colorScheme.primary,
            titleContentColor = MaterialTheme.colorScheme.onSurface
        )
    )
}

@Composable
private fun TopBarNavigationIcon(
    appBarState: AppBarState?,
    navController: NavHostController
) {
    // A screen-supplied icon replaces the default button entirely, including its navigateBack
    // handling.
    val customNavigationIcon = appBarState?.navigationIcon
    if (customNavigationIcon != null) {
        customNavigationIcon()
    } else {
        IconButton(
            content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                )
            },
            onClick = { navigateBack(appBarState, navController) },
            modifier = Modifier
                .padding(end = 15.dp)
                .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
        )
    }
}

/**
 * The screen's onNavigateBack callback always runs first; the stack is popped only when an
 * AppBarState exists and its popBackStackOnBack is true, so with no state nothing is popped.
 */
private fun navigateBack(appBarState: AppBarState?, navController: NavHostController) {
    appBarState?.onNavigateBack?.invoke()
    if (appBarState == null || !appBarState.popBackStackOnBack) return
    navController.popBackStack()
}

/**
 * Shows the title only for a matching navigation item whose showTitle is set; otherwise the bar
 * has no title text.
 */
@Composable
private fun TopBarTitle(currentNavItem: NavigationItem?, title: String) {
    if (currentNavItem != null && currentNavItem.showTitle) {
        Text(
            text = title,
        )
    }
}

/**
 * The screen's actions are invoked with the app bar's RowScope as receiver, so they lay out as row
 * children.
 */
@Composable
private fun RowScope.TopBarActions(appBarState: AppBarState?) {
    appBarState?.actions?.invoke(
        this
    )
}
