/*
 * Registers the app's base destinations on a NavGraphBuilder, and each one builds its screen from
 * Hilt view models and the scaffold state it is handed. The four MutableState holders belong to
 * the caller, and destinations write to them as they compose, so the destination composed last
 * decides whether the top bar shows, what the app bar holds and where the FAB sits. Screens hand
 * off to each other only through navController: the splash screen goes to a route its view model
 * emits, and both the pre-paint subgraph and the color sample screen end on PassPhoto. The
 * directory screens pass a JSON-encoded SellingPoint to the detail screen.
 * ProjectsRoute.refreshRequested is shared: saving a new painting or sample sets it, and the
 * projects destination clears it.
 */
package com.renrito.colorcatch.navigation

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navigation
import androidx.navigation.toRoute
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.applaunching.presentation.viewmodels.SplashScreenViewModel
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSampleViewModel
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.customization.Customization
import com.renrito.colorcatch.applaunching.presentation.LocalContentPadding
import com.renrito.colorcatch.directories.presentation.viewmodels.DirectoryViewModel
import com.renrito.colorcatch.painting.presentation.PaintingView
import com.renrito.colorcatch.painting.presentation.viewmodels.PaintingViewModel
import com.renrito.colorcatch.prepaint.presentation.components.PrePaintAlbums
import com.renrito.colorcatch.prepaint.presentation.viewmodels.PrePaintViewModel
import com.renrito.colorcatch.projects.presentation.screens.ProjectView
import com.renrito.colorcatch.projects.presentation.screens.ProjectsView
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel
import com.renrito.colorcatch.settings.presentation.viewmodels.SettingsViewModel
import com.renrito.colorcatch.swatches.presentation.viewmodels.SwatchBuyViewModel
import kotlinx.serialization.json.Json
import unnamed.AnalyticsTracker
import unnamed.AppBarState
import unnamed.AppSettingsRoute
import unnamed.ColorSampleDesignerView
import unnamed.ComposableBuilder
import unnamed.CompanyDetailRoute
import unnamed.DirectoriesScreen
import unnamed.DirectoryDetailScreen
import unnamed.DirectoryListRoute
import unnamed.DirectoryRoute
import unnamed.DirectoryScreen
import unnamed.HomeRoute
import unnamed.InfoRoute
import unnamed.LocationButton
import unnamed.PassColorSample
import unnamed.PassPhoto
import unnamed.PrePaintAlbumsRoute
import unnamed.PrePaintGraphRoute
import unnamed.PrePaintPhotoSelectionRoute
import unnamed.PrePaintPhotoSelectionView
import unnamed.ProjectRoute
import unnamed.ProjectsRoute
import unnamed.SampleCreationViewModel
import unnamed.SellingPoint
import unnamed.SettingsRoute
import unnamed.SettingsTabRoute
import unnamed.SettingsTopBar
import unnamed.SettingsView
import unnamed.SplashRoute
import unnamed.SplashScreenContent
import unnamed.StaticPageRoute
import unnamed.StaticPageScreen
import unnamed.WebTopBar
import unnamed.WebViewScreen

/**
 * Must run inside a NavHost builder. The state holders are written during composition of each
 * destination, and fabState is passed on to ProjectsView rather than set here.
 */
fun NavGraphBuilder.addBaseRoutes(
    navController: NavHostController,
    topBarState: MutableState<Boolean>,
    appBarState: MutableState<AppBarState>,
    fabState: MutableState<ComposableBuilder?>,
    fabPosition: MutableState<FabPosition>,
) {
    // Hides the top bar and obtains a SplashScreenViewModel and a SwatchBuyViewModel scoped to
    // this back stack entry.
    composable(route = SplashRoute.route) {
        topBarState.value = false
        val splashViewModel: SplashScreenViewModel = hiltViewModel()
        val swatchBuyViewModel: SwatchBuyViewModel = hiltViewModel()

        val lifecycleOwner = LocalLifecycleOwner.current
        // Both flows are collected as Compose state, so every new emission recomposes this
        // destination and restarts any LaunchedEffect keyed on that value.
        val installationState by splashViewModel.status.collectAsState()
        val startRoute by splashViewModel.customization.collectAsState()

        SplashScreenContent(
            ColorcatchApplication.versionCode.toString(),
            installationState,
            Customization.getSplashConfig(),
        )

        // Keyed on startRoute, so it runs again whenever a new route string arrives; null means
        // no destination is known yet and nothing happens.
        LaunchedEffect(startRoute) {
            // leaves the splash screen once its destination is known; the splash entry is popped,
            // so back from the new destination never returns to the splash screen
            navigateToEvent(startRoute, navController)
        }

        // Keyed on Unit, so the installation starts once each time this entry enters composition,
        // using the lifecycle owner of this entry.
        LaunchedEffect(Unit) {
            launchInstallation(splashViewModel, lifecycleOwner)
        }

        // Once the installation is done, the swatches are resynced with the purchases of the
        // splash-scoped SwatchBuyViewModel, which then yields the start route.
        LaunchedEffect(installationState) {
            observeInstallationState(installationState, splashViewModel, swatchBuyViewModel)
        }
    }

    // Has no UI of its own: it opens the system app-details settings page for this package and
    // then leaves.
    composable(route = AppSettingsRoute.route) {
        val context = LocalContext.current
        LaunchedEffect(Unit) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not an
            // Activity.
            context.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.packageName, null)
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            // Popping right after the launch removes this empty destination, so returning from
            // system settings lands on the screen that opened it.
            navController.popBackStack()
        }
    }

    // Settings tab version: shows the top bar and puts SettingsTopBar above SettingsView, and its
    // back handler does nothing, unlike SettingsRoute below, which pops.
    composable(
        route = SettingsTabRoute.route
    ) {
        topBarState.value = true

        val viewModel: SettingsViewModel = hiltViewModel()
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SettingsTopBar()
            SettingsView(
                viewModel = viewModel,
                onBackPress = { },
            )
        }
    }

    // Hides the top bar and lets the active Customization supply the home content, which receives
    // navController to navigate on its own.
    composable(
        route = HomeRoute.route
    ) {
        topBarState.value = false
        Customization.homeScreen.renderScreen(
            navController = navController
        )
    }

    // albums and photo selection share the PrePaintViewModel of the albums entry
    navigation(
        startDestination = PrePaintAlbumsRoute.route,
        route = PrePaintGraphRoute.route,
    ) {
        // projectId is declared as a Long, and an absent value is read as 0L; the photo selection
        // step later treats 0 as "create a standalone painting".
        composable(
            route = PrePaintAlbumsRoute.route,
            arguments = listOf(
                navArgument("projectId") { type = NavType.LongType },
            ),
        ) { entry ->
            val projectId = entry.arguments?.getLong("projectId") ?: 0L
            topBarState.value = true

            // remember(entry) does the back stack lookup once per entry; getBackStackEntry throws
            // if the albums route is not on the back stack.
            val prePaintBackStack = remember(entry) {
                navController.getBackStackEntry(PrePaintAlbumsRoute.route)
            }
            // Using the albums entry as the owner ties this PrePaintViewModel to that entry, so
            // the photo selection screen, which looks up the same entry, gets the same instance
            // holding the group chosen here.
            val prePaintViewModel = hiltViewModel<PrePaintViewModel>(prePaintBackStack)
            PrePaintAlbums(
                prePaintViewModel
            ) { photoGroup ->
                prePaintViewModel.selectPhotoGroup(photoGroup)
                // The route is built by hand from projectId, for example 7 gives
                // ".../select_photo/7", and it only resolves if it matches the photo selection
                // route pattern registered below.
                navController.navigate(
                    route = "navigation.prepaint_photo_selection.select_photo/$projectId"
                )
            }
        }
        composable(
            route = PrePaintPhotoSelectionRoute.route,
            arguments = listOf(
                navArgument("projectId") { type = NavType.LongType },
            ),
        ) { entry ->
            val projectId = entry.arguments?.getLong("projectId") ?: 0L
            // Looks up the albums entry again so this screen shares its PrePaintViewModel, while
            // SampleCreationViewModel is scoped to this selection entry alone.
            val currentEntry = remember(entry) {
                navController.getBackStackEntry(PrePaintAlbumsRoute.route)
            }

            val prePaintPhotoViewModel = hiltViewModel<PrePaintViewModel>(currentEntry)
            val photoImportViewModel: SampleCreationViewModel = hiltViewModel()

            val context = LocalContext.current

            // onResultFinished pops only the selection screen, back to the albums.
            PrePaintPhotoSelectionView(
                prePaintPhotoViewModel,
                onResultFinished = {
                    navController.popBackStack()
                },
                onPaintingNavigationRequested = { imageUriID ->
                    navController.popBackStack()
                    navController.popBackStack()
                    if (projectId == 0L) {
                        // The two pops above remove the selection and album screens before the
                        // painting opens, so back from the painting skips the pre-paint flow. With
                        // projectId 0, a new standalone painting is created and opened as new and
                        // sample-created.
                        photoImportViewModel.createFromPrePaint(
                            prePaintPhotoId = imageUriID,
                            context = context
                        ).let { paintingUri ->
                            navController.navigate(
                                route = PassPhoto(
                                    id = paintingUri,
                                    asNewProject = true,
                                    canEditSurface = false,
                                    isPrePaint = true,
                                )
                            )
                        }
                    } else {
                        // Any non-zero projectId, such as 12, adds the painting to project 12;
                        // asNewProject is left at the PassPhoto default here.
                        photoImportViewModel.addPrePaintToProject(
                            prePaintPhotoId = imageUriID,
                            projectId = projectId,
                            context = context
                        ).let { paintingUri ->
                            navController.navigate(
                                route = PassPhoto(
                                    id = paintingUri,
                                    canEditSurface = false,
                                    isPrePaint = true,
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    // Shows the top bar and pins the FAB to the end. refreshRequested is cleared every time this
    // destination composes, after a save elsewhere has set it.
    composable(
        route = ProjectsRoute.route
    ) {
        topBarState.value = true
        fabPosition.value = FabPosition.End
        ProjectsRoute.refreshRequested = false
        ProjectsView(
            navController = navController,
            appBarState = { },
            fabState = fabState,
        )
    }

    // projectId is nullable here, so loadProject runs only when the argument is present, on a
    // ProjectViewModel scoped to this entry.
    composable(
        route = ProjectRoute.route,
        arguments = listOf(
            navArgument("projectId") { type = NavType.LongType },
        ),
    ) { backStackEntry ->
        val projectId = backStackEntry.arguments?.getLong("projectId")
        topBarState.value = true

        val projectViewModel: ProjectViewModel = hiltViewModel()
        projectId?.also { id ->
            projectViewModel.loadProject(id)
        }
        ProjectView(
            appBarState = { title ->
                appBarState.value = title
            },
            projectViewModel = projectViewModel,
            navController = navController,
        )
    }

    // Type-safe destination: the arguments are decoded from the route class, and with an empty
    // typeMap every PassPhoto field must be a type navigation supports by default.
    composable<PassPhoto>(
        typeMap = emptyMap(),
        deepLinks = emptyList(),
    ) {
        topBarState.value = true
        val paintingViewRoute = it.toRoute<PassPhoto>()
        val paintingViewModel: PaintingViewModel = hiltViewModel()
        // Keyed on the photo id, so load runs when the id changes and not on every recomposition.
        LaunchedEffect(paintingViewRoute.id) {
            loadPassedPhoto(paintingViewModel, paintingViewRoute)
        }
        PaintingView(
            appBarState = { title ->
                appBarState.value = title
            },
            paintingViewModel,
            isNewProject = paintingViewRoute.asNewProject,
            isEditable = paintingViewRoute.canEditSurface,
            navController = navController,
            onSave = { paintingName ->
                if (paintingViewRoute.asNewProject) {
                    // A new painting is saved under the name the user gave, and the shared refresh
                    // flag is raised so the projects destination sees a change.
                    paintingViewModel.saveProject(paintingName)
                    ProjectsRoute.refreshRequested = true
                } else {
                    // An existing painting is saved without passing a name.
                    paintingViewModel.saveProject()
                }
                if (paintingViewRoute.isPrePaint) {
                    // Analytics fire only when both photo and its project are non-null;
                    // isPrePaint picks the sampled-save event over the plain one.
                    paintingViewModel.photo?.project?.also { rawPaintingDataClass ->
                        AnalyticsTracker.logSampledPaintingSaved(
                            rawPaintingDataClass = rawPaintingDataClass
                        )
                    }
                } else {
                    paintingViewModel.photo?.project?.also { rawPaintingDataClass ->
                        AnalyticsTracker.logPaintingSaved(
                            rawPaintingDataClass = rawPaintingDataClass
                        )
                    }
                }
            },
            onDiscard = {
                if (paintingViewRoute.asNewProject) {
                    // On cancel, only newly created paintings are logged and discarded; an
                    // existing painting is left untouched by this callback.
                    if (paintingViewRoute.isPrePaint) {
                        paintingViewModel.photo?.project?.also { rawPaintingDataClass ->
                            AnalyticsTracker.logSampledPaintingDiscarded(
                                rawPaintingDataClass = rawPaintingDataClass
                            )
                        }
                    } else {
                        paintingViewModel.photo?.project?.also { rawPaintingDataClass ->
                            AnalyticsTracker.logPaintingDiscarded(
                                rawPaintingDataClass = rawPaintingDataClass
                            )
                        }
                    }
                    // Discarding comes after the analytics call, so the event is built from the
                    // painting before it is thrown away.
                    paintingViewModel.closeProject()
                }
            },
        )
    }
    // Type-safe color sample destination, built the same way as the painting destination:
    // arguments come from the route class and the load is keyed on the sample id.
    composable<PassColorSample>(
        typeMap = emptyMap(),
        deepLinks = emptyList(),
    ) {
        topBarState.value = true
        val colorSampleViewRoute = it.toRoute<PassColorSample>()
        val colorSampleViewModel: ColorSampleViewModel = hiltViewModel()
        LaunchedEffect(colorSampleViewRoute.id) {
            loadPassedColorSample(colorSampleViewModel, colorSampleViewRoute)
        }
        val createdNewOne = colorSampleViewRoute.asNewProject
        val color = colorSampleViewRoute.startWithSelectedDesignerViewType
        // onPhotoPicked logs, saves the bitmap as a photo of a copy of the sample unless the sample
        // is new, pops the sample screen and opens PassPhoto with the same asNewProject, so back
        // from the painting skips the sample screen.
        ColorSampleDesignerView(
            appBarState = { title ->
                appBarState.value = title
            },
            colorSampleViewModel,
            initialIndex = color,
            confirmOnBack = createdNewOne,
            navController = navController,
            onSave = { paintingName ->
                val project = colorSampleViewModel.getSelectedColorSample()?.project
                if (colorSampleViewRoute.asNewProject) {
                    // A new sample is saved under the given name and the projects refresh flag is
                    // raised; an existing one is saved without a name.
                    colorSampleViewModel.renameProject(paintingName)
                    ProjectsRoute.refreshRequested = true
                } else {
                    colorSampleViewModel.renameProject()
                }
                project?.let { it1 ->
                    AnalyticsTracker.logColorSampleSaved(rawColorSampleDataClass = it1)
                }
            },
            onPhotoPicked = { bitmap ->
                colorSampleViewModel.getSelectedColorSample()?.project?.let { it1 ->
                    AnalyticsTracker.logColorSamplePainted(
                        rawColorSampleDataClass = it1
                    )
                }
                val paintingUri = colorSampleViewModel.savePhotoSample(
                    bitmap,
                    colorSampleViewRoute.asNewProject.not(),
                    navController.context
                )
                navController.popBackStack()

                navController.navigate(
                    route = PassPhoto(
                        id = paintingUri,
                        asNewProject = colorSampleViewRoute.asNewProject,
                    )
                )
            },
            onClosed = {
                colorSampleViewModel.getSelectedColorSample()?.project?.let { it1 ->
                    AnalyticsTracker.logColorSampleDiscarded(rawColorSampleDataClass = it1)
                }
                colorSampleViewModel.resetSession(colorSampleViewRoute.asNewProject)
            },
        )
    }

    // The url is a required path segment, while offlineUrl and hasNavigation are optional query
    // arguments read from the back stack entry.
    composable(
        route = "webview/{url}?offlineUrl={offlineUrl}&hasNavigation={hasNavigation}",
        arguments = listOf(
            navArgument("url") { type = NavType.StringType },
            navArgument("offlineUrl") {
                // Nullable with a null default, so a route without offlineUrl yields null rather
                // than failing to match.
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("hasNavigation") {
                // Kept as a string and turned into a Boolean below, so only "true" in any letter
                // case gives true; "1" or "yes" give false.
                type = NavType.StringType
                nullable = true
                defaultValue = "false" // optional argument with default
            }
        )
    ) { it ->
        val encodedUrl = it.arguments?.getString("url") ?: ""
        // The path argument is passed through Uri.decode once more, turning percent escapes such
        // as "%2F" back into "/".
        val url = Uri.decode(encodedUrl)
        val encodedOfflineUrl = it.arguments?.getString("offlineUrl")
        val offlineUrl = encodedOfflineUrl
        val hasNavigation = it.arguments
            ?.getString("hasNavigation")
            ?.toBoolean() ?: false

        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The top bar is only forced on when hasNavigation is true; otherwise topBarState
            // keeps whatever the previous destination wrote.
            if (hasNavigation) {
                topBarState.value = true
                WebTopBar()
            }

            // takeIf turns an empty or all-whitespace offline URL into null, so WebViewScreen
            // treats it as absent.
            WebViewScreen(
                onlineUrl = url,
                fallbackUrl = offlineUrl?.takeIf { it.isBlank().not() },
            )
        }
    }

    composable(
        route = StaticPageRoute.route,
    ) {
        // Only renders StaticPageScreen and leaves every scaffold state as it was.
        StaticPageScreen()
    }

    composable(
        route = DirectoryRoute.route,
    ) {
        val context = LocalContext.current
        // The view model is scoped to this entry, and DirectoryListRoute later looks up this same
        // entry to share it.
        val directoryViewModel: DirectoryViewModel = hiltViewModel(it)
        val state by directoryViewModel.state.collectAsState()
        val isInPreview = LocalInspectionMode.current

        topBarState.value = true
        // The view model's messages (a directory that could not be loaded) are shown as toasts.
        LaunchedEffect(directoryViewModel) {
            directoryViewModel.messages.collect { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        }

        // More than one directory page shows a picker that selects and then navigates to the list
        // route. Exactly one, outside preview, shows the location request and the list inline.
        // Zero pages, or one in preview, draw nothing.
        if (Customization.extraPages.size > 1) {
            DirectoriesScreen(
                onCompanySelected = { customizationIndex, location ->
                    // The picker only reports a page together with a known location.
                    location?.let {
                        directoryViewModel.loadActivities(
                            activityType = customizationIndex,
                            location = it,
                            context = context,
                        )
                    }
                    navController.navigate(
                        route = DirectoryListRoute.route,
                    )
                },
            )
        } else if (Customization.extraPages.size == 1 && isInPreview.not()) {
            // The supplied location is always paired with the first and only page's id.
            LocationButton(
                type = PermissionDisplayType.NONE,
                onLocationReceived = { location ->
                    directoryViewModel.loadActivities(
                        activityType = Customization.extraPages.first().id,
                        location = location,
                        context = context,
                    )
                },
                onClick = {},
            )
            // The tapped SellingPoint is serialized to JSON and then Uri.encode'd so that
            // characters such as "/" become "%2F" and the JSON fits in one path segment.
            DirectoryScreen(
                state = state,
                onChangeViewType = directoryViewModel::setViewType,
                onCompanySelected = { item ->
                    val itemEncoded = Uri.encode(
                        Json.encodeToString(SellingPoint.serializer(), item)
                    )

                    navController.navigate(
                        route = CompanyDetailRoute.route + "/" + itemEncoded,
                    )
                },
            )
        }
    }

    composable(
        route = DirectoryListRoute.route,
    ) { entry ->
        val parentEntry = remember(entry) {
            navController.getBackStackEntry(DirectoryRoute.route)
        }
        val parentViewModel: DirectoryViewModel = hiltViewModel(parentEntry)
        val state by parentViewModel.state.collectAsState()
        topBarState.value = true

        // Below the top bar, as the scaffold's padding gives it (the chips would lie under the bar).
        Box(Modifier.padding(top = LocalContentPadding.current.calculateTopPadding())) {
        DirectoryScreen(
            state = state,
            onChangeViewType = parentViewModel::setViewType,
            onCompanySelected = { item ->
                val itemEncoded = Uri.encode(
                    Json.encodeToString(SellingPoint.serializer(), item)
                )

                navController.navigate(
                    route = CompanyDetailRoute.route + "/" + itemEncoded,
                )
            },
        )
        }
    }

    composable(
        route = CompanyDetailRoute.route + "/{companyJson}",
        arguments = listOf(
            navArgument("companyJson") { type = NavType.StringType },
        ),
    ) {

        // Navigation hands back the decoded JSON text; if the argument is missing nothing is
        // drawn, and remember keyed on the string avoids parsing again on recomposition.
        it.arguments?.getString("companyJson")?.let { companyJson ->
            val company = remember(companyJson) {
                Json.decodeFromString<SellingPoint>(companyJson)
            }
            // Enter only pops the detail screen, back to the directory list.
            DirectoryDetailScreen(
                company = company,
                onBack = { navController.popBackStack() },
            )
        }
    }

    composable(
        route = InfoRoute.route,
    ) {
        // Hides the top bar. A null infoUrl becomes an empty url, encoding and then decoding gives
        // back the original text, and a blank offline URL becomes null.
        topBarState.value = false
        val mainMessage = Customization.infoUrl?.let { rawUrl ->
            Uri.encode(rawUrl)
        } ?: ""
        val suppMessage = Customization.infoOfflineUrl.let {
            if (it.isBlank()) null else Uri.encode(it)
        }

        WebViewScreen(onlineUrl = Uri.decode(mainMessage), fallbackUrl = suppMessage?.let { Uri.decode(it) })
    }

    composable(
        route = SettingsRoute.route,
    ) {
        // Standalone settings screen whose back handler pops it; unlike the tab version it does
        // not touch topBarState.
        val viewModel: SettingsViewModel = hiltViewModel()
        SettingsView(
            viewModel = viewModel,
            onBackPress = { navController.popBackStack() },
        )
    }
}
