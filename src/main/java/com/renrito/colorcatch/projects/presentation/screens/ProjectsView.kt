/*
 * Renders the projects screen as a grid of cards and connects it to its view models and to
 * navigation. ProjectsView reads the project list from ProjectsViewModel, watches an
 * activity-scoped ImportViewModel for a refresh flag, and publishes a floating add button through
 * the shared fabState holder. It passes the list to ProjectViewsContent, which lays out one
 * ProjectItem card per project, or an image and message when the list is empty. Clicks travel back
 * up as project ids and become navigation routes of the form navigation.project/<id>.
 */
package com.renrito.colorcatch.projects.presentation.screens

import androidx.activity.compose.LocalActivity
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.renrito.colorcatch.applaunching.presentation.LocalContentPadding
import com.renrito.colorcatch.core.import_export.presentation.viewmodels.ImportViewModel
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectsViewModel
import com.renrito.nipponpaintcolourcreations.R
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.ComposableBuilder
import unnamed.ProjectUiState
import unnamed.ColorSampleView
import unnamed.screenWidth

/**
 * Draws one project card: the name, the creation date, then a preview from the first photo, else
 * the first colour sample, else blank space. The index only feeds the test tag, so tests can find
 * the card at that list position.
 */
@Composable
fun ProjectItem(
    projectUIState: ProjectUiState,
    onProjectClick: () -> Unit,
    index: Int
) {
    // Read once here because screenWidth needs a Context to size the preview row below.
    val context = LocalContext.current

    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            onClick = { onProjectClick() },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("project_card_$index"),
            shape = RoundedCornerShape(5)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(
                            start = 10.dp,
                            end = 10.dp,
                            top = 10.dp,
                            bottom = 0.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = projectUIState.name,
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp
                    )
                }

                Row(
                    modifier = Modifier
                        .padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Produces a two-digit day, an abbreviated month name and a four-digit year,
                    // with the month name taken from the device locale.
                    val dateFormatter = SimpleDateFormat(
                        /* pattern = */ "dd MMM yyyy",
                        /* locale = */ Locale.getDefault()
                    )
                    Text(
                        text = dateFormatter.format(projectUIState.creationDate).toString(),
                        fontSize = 12.sp
                    )
                }

                // Only the first photo is ever previewed; an empty photos list yields null and
                // falls through to the colour-sample branch.
                val bitmap = projectUIState.photos.firstOrNull()
                // Narrow screens get a shorter preview area
                Row(
                    modifier = Modifier
                        .height(
                            height = (screenWidth(context) / 2f).let {
                                // Half the value from screenWidth is compared with 200: a reading
                                // of 360 gives 180, so the row is 130.dp tall, while 480 gives 240
                                // and a 150.dp row.
                                if (it < 200f) 130.dp else 150.dp
                            }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        if (bitmap != null) {
                            // When loadBitmap returns null nothing is drawn, and the fixed-height
                            // area stays empty; the inspection-mode flag is passed along to it.
                            bitmap.loadBitmap(LocalContext.current, LocalInspectionMode.current)?.let { image ->
                                Image(
                                    bitmap = image,
                                    contentDescription = null,
                                    modifier = Modifier.matchParentSize(),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        } else if (projectUIState.colorSamples.isNotEmpty()) {
                            // Reached only when there are no photos, and first() cannot throw here
                            // because the list was just checked as non-empty.
                            ColorSampleView(
                                colorSample = projectUIState.colorSamples.first(),
                                modifier = Modifier.fillMaxSize()
                            )
                        } else {
                            // Fills the fixed-height preview row with nothing when a project has
                            // neither photos nor colour samples.
                            Spacer(modifier = Modifier.fillMaxSize())
                        }
                    }
                }
            }
        }
    }
}

/**
 * Stateless layout for the list. It receives only the projects and a click callback that takes a
 * project id, so it can run without the view models.
 */
@Composable
fun ProjectViewsContent(
    projects: List<ProjectUiState>,
    onProjectClick: (Long) -> Unit
) {
    val context = LocalContext.current
    Surface(
        modifier = Modifier.background(MaterialTheme.colorScheme.background)
    ) {
        // An empty list replaces the grid with the centred image and message.
        if (projects.isNotEmpty()) {
            // Adaptive columns fit as many cells as the width allows, each at least minSize wide.
            // The minimum uses the same 200 threshold as the card preview, so a screenWidth
            // reading of 360 gives 160.dp cells. On a grid 360dp wide, after 10.dp padding on each
            // side and 10.dp gaps, that fits two columns, since three would need 500dp.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(
                    minSize = (screenWidth(context) / 2f)
                        .let {
                            if (it < 200f) 160.dp else 180.dp
                        }
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(horizontal = 10.dp),
                contentPadding = PaddingValues(top = LocalContentPadding.current.calculateTopPadding()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Full-width leading cell
                item(
                    span = { GridItemSpan(this.maxLineSpan) }
                ) {
                }
                // Each project becomes its own grid item. The list position goes in as index for
                // the test tag, and a click reports project.id rather than the position.
                projects.forEachIndexed { index, project ->
                    item {
                        ProjectItem(
                            projectUIState = project,
                            onProjectClick = { onProjectClick(project.id) },
                            index = index)
                    }
                }
            }
        } else {
            // Empty state; the same string is used for the image's content description and for the
            // visible caption.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.mostly_cloudy_day),
                        contentDescription = stringResource(R.string.living_an_inspired_life),
                        modifier = Modifier.size(130.dp),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(text = stringResource(R.string.living_an_inspired_life))
                }
            }
        }
    }
}

/**
 * Screen entry point. It connects the two view models to ProjectViewsContent, reloads projects on
 * first entry and after an import raises the refresh flag, and installs the add-project button
 * into fabState.
 */
@Composable
fun ProjectsView(
    navController: NavHostController,
    appBarState: (Long) -> Unit,
    fabState: MutableState<ComposableBuilder?>
) {
    val projectsViewModel = hiltViewModel<ProjectsViewModel>()
    // Scoped to the activity rather than to this destination, so every caller in the activity
    // shares one instance and one refresh flag. The cast requires the current activity to be a
    // ComponentActivity.
    val importViewModel = hiltViewModel<ImportViewModel>(
        LocalActivity.current as ComponentActivity
    )
    // Reading .value here makes this composable recompose whenever the project list or the refresh
    // flag emits; collection pauses while the lifecycle is below STARTED.
    val projects = projectsViewModel.projectsFlow.collectAsStateWithLifecycle().value
    val refreshEvent = importViewModel.refreshEventFlow.collectAsStateWithLifecycle().value

    // Keyed on the flag, so the effect restarts each time the flag changes; a change to false does
    // nothing.
    LaunchedEffect(refreshEvent) {
        if (refreshEvent) {
            projectsViewModel.loadProjects()
            // Clearing after the reload resets the flag, so the same import does not cause a
            // second reload; a later true value changes the key again.
            importViewModel.clearRefreshEvent()
        }
    }

    // A constant key runs this block once each time ProjectsView enters composition, not on every
    // recomposition.
    LaunchedEffect("project_view_fab") {
        projectsViewModel.loadProjects()
        // The button lambda is created here but composed wherever fabState is rendered. Tapping it
        // calls createProject() and navigates straight to a route built from its result.
        val buttonContent: @Composable () -> Unit = {
            FloatingActionButton(
                onClick = {
                    navController.navigate("navigation.project/${projectsViewModel.createProject()}")
                },
                modifier = Modifier
                    .offset(16.dp, 16.dp)
                    .padding(20.dp),
                shape = CircleShape,
                containerColor = MaterialTheme.colorScheme.primary
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.outline_add_24),
                    contentDescription = stringResource(R.string.new_project)
                )
            }
        }

        // Overwrites any earlier value in fabState with this screen's button.
        fabState.value = ComposableBuilder(
            content = buttonContent
        )
    }

    // Tapping a card opens that existing project by its id, using the same route pattern the add
    // button uses for a new one.
    ProjectViewsContent(
        projects = projects,
        onProjectClick = {
            navController.navigate("navigation.project/$it")
        }
    )
}
