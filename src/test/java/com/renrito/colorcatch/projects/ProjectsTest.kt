/*
 * Drives MainActivity's "My colors" tab under Robolectric, with a HostGeocoder shadow for
 * addresses and a Host object that answers the app's requests to the system: the camera's photo
 * file, a contact, a location. Every tap is followed by answer(), which keeps calling host.answer
 * until it has nothing left, so permission prompts and activity results are settled before the
 * next step. Tests create a project with the floating button, then read the stored Project back
 * through ProjectRepository, often after recreating the activity, so what they check must come
 * from storage. Recording and playback times are advanced by idling the main looper.
 */
package com.renrito.colorcatch.projects

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso
import com.renrito.colorcatch.AddressBookProvider
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.Host
import com.renrito.colorcatch.HostGeocoder
import com.renrito.colorcatch.address
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.projects.data.models.Project
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.ColorSampleRepository
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import unnamed.ProjectRepository

/** The "My colors" tab as a user drives it from the app's start, the system answering as Android does. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostGeocoder::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProjectsTest : AppTest() {
    /**
     * The rule launches MainActivity, so every test begins on the country screen of a first start.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy because compose.activity exists only after the rule has launched the activity, and
     * properties are built before the rule runs.
     */
    private val host by lazy { Host(compose.activity) }

    /**
     * substring = true matches nodes whose text only contains the given words, so a name can be
     * found inside a longer line.
     */
    private fun waitForText(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Checks once without waiting; used to confirm that text has gone.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Lets the system answer what the app asked of it (permissions, camera, pickers). */
    private fun answer() {
        compose.waitForIdle()
        // Each answer can lead the app to ask for something more, so the UI is idled after every
        // answer until host.answer returns false.
        while (host.answer(compose.activity)) compose.waitForIdle()
    }

    private fun tap(text: String) {
        compose.onNodeWithText(text).performClick()
        answer()
    }

    private fun tapIcon(description: String) {
        compose.onNodeWithContentDescription(description).performClick()
        answer()
    }

    /** Chooses the country on the first start, then opens the "My colors" tab. */
    private fun openMyColors() {
        waitForText("Select your country")
        // The country tile is found by its tag, and the home screen must show before the tab is
        // opened.
        compose.onNodeWithTag("country_MY").performClick()
        waitForText("Color visualizer")
        compose.onNodeWithTag("tab_projects").performClick()
    }

    /** Creates a project with the floating button; the project screen opens. */
    private fun newProject(): Project {
        openMyColors()
        tapIcon("New project")
        // "Add a contact" marks the project screen as open; single() also checks that the button
        // made exactly one project.
        waitForText("Add a contact")
        return ProjectRepository().getAllProjects().single()
    }

    /**
     * Looks the project up again by id on each call; !! fails the test if it no longer exists.
     */
    private fun stored(project: Project) = ProjectRepository().findById(project.id)!!

    private fun takePhoto() {
        // The file Host hands back when the app asks the camera for a photo.
        host.photo = File("src/test/resources/photo/room.png")
        tap("Add a color palette")
        tap("Take photo")
        tap("Take a photo")
        // Taking a photo opens the painting screen; once its back button exists, pressBack returns
        // to the project screen.
        compose.waitUntil(60_000) { compose.onAllNodesWithTag("painting_back_button").fetchSemanticsNodes().isNotEmpty() }
        Espresso.pressBack()
        waitForText("Add a contact")
    }

    @Test
    fun theFloatingButtonCreatesAProjectThatTheListThenShows() {
        openMyColors()
        waitForText("Living an inspired life")
        tapIcon("New project")
        waitForText("Add a contact")
        // The first project gets the default name "Project 1".
        assertEquals(listOf("Project 1"), ProjectRepository().getAllProjects().map { it.name })
        Espresso.pressBack()
        waitForText("Project 1")
        // Project cards are tagged by position, starting at 0.
        compose.onNodeWithTag("project_card_0").performClick()
        waitForText("Add a contact")
    }

    @Test
    fun theProjectScreenKeepsNameNotesAndPhotoAfterARestartAndAddsAColourSample() {
        val project = newProject()
        // The name field is the editable node whose text is "Project name".
        compose.onNode(hasSetTextAction() and hasText("Project name")).performTextReplacement("Kitchen")
        tap("Notes")
        // The notes field is taken as the last editable node on the screen.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("Blue walls")
        tap("Done")
        takePhoto()
        // Recreating destroys and rebuilds the activity, so what is shown afterwards must come
        // from saved state or storage.
        compose.activityRule.scenario.recreate()
        waitForText("Blue walls")
        compose.onNodeWithTag("photo_card_0").assertExists()
        assertEquals("Kitchen", stored(project).name)
        assertEquals("Blue walls", stored(project).notes)
        // attachments holds the photo just taken.
        assertEquals(1, stored(project).attachments.size)
        tap("Add a color palette")
        tap("New colour sample")
        assertEquals(1, stored(project).colorSamples.size)
    }

    /** Scrolls the project screen to the item and taps it. */
    private fun tapInGrid(item: SemanticsMatcher) {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(item)
        compose.onNode(item).performClick()
        answer()
    }

    private fun confirmDelete(label: String) {
        compose.onNode(hasText(label) and hasAnyAncestor(isDialog())).performClick()
        answer()
    }

    private fun photoFiles() = File(compose.activity.filesDir, "photos").listFiles().orEmpty().toSet()

    @Test
    fun deletingPhotoSampleAndProjectRemovesThemAndTheirFiles() {
        val project = newProject()
        takePhoto()
        // Two samples are saved straight through the repository rather than the UI;
        // resetColorSamples makes the project load its sample list again so it includes them.
        repeat(2) { ColorSampleRepository().save(ColorSample(ColorSample.SampleType.Projects.value).apply { projectId = project.id }) }
        stored(project).resetColorSamples()
        // Rebuilding the activity makes the project screen show the two new samples.
        compose.activityRule.scenario.recreate()
        waitForText("Add a contact")
        // The grid is scrolled to the card first, since a card off screen may not have a node to
        // click.
        tapInGrid(hasTestTag("color_sample_card_0"))
        tapIcon("Delete")
        // Only a button inside a dialog is matched, since the same label can also appear on the
        // screen behind it.
        confirmDelete("Delete sample")
        assertEquals(1, stored(project).colorSamples.size)
        tapInGrid(hasTestTag("photo_card_0"))
        tapIcon("Delete")
        confirmDelete("Delete")
        assertEquals(0, stored(project).attachments.size)
        // The file set is taken before the next photo, so the difference afterwards is exactly
        // that photo's files.
        val before = photoFiles()
        takePhoto()
        val sample = stored(project).colorSamples.single()
        val photoFiles = photoFiles() - before
        assertTrue(photoFiles.isNotEmpty())
        // The project's own delete entry sits in the grid and is scrolled to; "DELETE" then
        // confirms.
        tapInGrid(hasText("Delete"))
        tap("DELETE")
        assertNull(ProjectRepository().findById(project.id))
        assertNull(ColorSampleRepository().findById(sample.id))
        assertEquals(0L, ColorcatchApplication.daoSession.photoDao.count())
        // Every file the last photo created must be gone with the project.
        assertTrue(photoFiles.none { it.exists() })
    }

    @Test
    fun aVoiceNoteIsRecordedPlayedAndDeletedWithTheProject() {
        val project = newProject()
        tapIcon("Record voice note")
        tapIcon("Stop voice note")
        // The file comes from the stored project, so recording must have saved its name.
        val file = stored(project).voiceNoteFile
        assertTrue(file.exists())
        tapIcon("Play voice note")
        compose.onNodeWithContentDescription("Stop voice note").assertExists()
        // Idling the looper by Host.playSeconds lets playback finish, and the icon returns to
        // Play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Host.playSeconds.toLong()))
        compose.onNodeWithContentDescription("Play voice note").assertExists()
        tapIcon("Delete voice note")
        assertNull(stored(project).voiceNoteFileName)
        assertFalse(file.exists())
    }

    @Test
    fun aRecordingStopsByItselfAfterSixtySeconds() {
        val project = newProject()
        tapIcon("Record voice note")
        // After 59 seconds the recording is still running; one more second reaches 60 and it stops
        // by itself, keeping the file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        compose.onNodeWithContentDescription("Stop voice note").assertExists()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNodeWithContentDescription("Record voice note").assertExists()
        assertTrue(stored(project).voiceNoteFile.exists())
    }

    @Test
    fun aContactPickedFromTheAddressBookIsKeptAndCanBeRemoved() {
        val project = newProject()
        // The entry Host returns when the app asks for a contact from the address book.
        host.contact = AddressBookProvider.Entry("Ann", "Lee", "ann@example.com", "1 Main Street", "50450", "Kuala Lumpur")
        tap("Add a contact")
        tap("From your address book")
        Espresso.pressBack()
        waitForText("Ann Lee")
        // The identifier is read while the contact is set, and is checked at the end, after the
        // restart and the removal.
        val id = stored(project).contactIdentifier
        compose.activityRule.scenario.recreate()
        waitForText("Ann Lee")
        tap("Remove")
        assertFalse(shows("Ann Lee"))
        assertNull(stored(project).contactIdentifier)
        assertTrue(id != null)
    }

    @Test
    fun theCurrentLocationIsStoredWithItsAddressAndCanBeCleared() {
        val project = newProject()
        // Host reports these coordinates, and the geocoder shadow returns this address for them.
        host.setLocation(3.1579, 101.7123, address("8", "Jalan Ampang", "50450", "Kuala Lumpur", "Wilayah Persekutuan", "MY"))
        tap("Add a location")
        tap("Request location access")
        waitForText("Jalan Ampang")
        assertEquals("Kuala Lumpur", stored(project).locationCity)
        // Coordinates are compared within 1e-9, since they are doubles.
        assertEquals(101.7123, stored(project).locationLongitude!!, 1e-9)
        tap("Location")
        tap("Remove location")
        assertNull(stored(project).locationCity)
        waitForText("Add a location")
    }

    @Test
    fun aLocationWithoutAnAddressIsNotAvailable() {
        val project = newProject()
        // A null address makes the geocoder find nothing for these coordinates.
        host.setLocation(3.1579, 101.7123, null)
        tap("Add a location")
        tap("Request location access")
        compose.waitUntil(10_000) {
            // Idling the main looper on every poll lets the posted toast run; the wait ends once
            // that text has been shown.
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.showedToast("Location not available")
        }
        // With no address, no coordinates are stored either.
        assertNull(stored(project).locationLatitude)
    }
}
