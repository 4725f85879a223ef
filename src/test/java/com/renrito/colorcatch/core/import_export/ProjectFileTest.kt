/*
 * Drives the whole app through Compose UI tests under Robolectric to check project files end to
 * end: exporting and sharing a stored project, opening a file delivered to the running activity,
 * confirming or comparing the import, and sharing a PDF. Each test first picks a country and
 * reaches "My colors". Files are written beside the cache directory and handed to the activity as
 * a new intent from SenderApp.open, while shared output is collected through SenderApp.received.
 * The DAO session is cleared before reads, so entities are reloaded from the database.
 */
package com.renrito.colorcatch.core.import_export

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.platform.app.InstrumentationRegistry
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.SenderApp
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.projects.data.models.Project
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.data.models.SwatchColor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.Color2

/** Project files through the app's screens and intents: share, open with the app, import. */
@RunWith(RobolectricTestRunner::class)
class ProjectFileTest : AppTest() {
    /**
     * Launches MainActivity for each test; compose.activity and activityRule.scenario are used to
     * deliver intents and to recreate the screen.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so every access returns the session the application holds at that moment.
     */
    private val session get() = ColorcatchApplication.daoSession

    /**
     * Polls for up to 60 000 ms until at least one semantics node shows the text; waitUntil fails
     * the test if time runs out.
     */
    private fun waitForText(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Stores one swatch, one of its colours, a project with notes and a city, and one project
     * sample whose single colour points at that swatch colour. The share test compares the
     * reimported values against these.
     */
    private fun storeProject(): Project {
        val swatch = Swatch().apply { name = "Example"; swatchServerId = 77L; status = Swatch.Status.Enabled.value }
        session.swatchDao.insert(swatch)
        val colour = SwatchColor().apply { name = "EX-1"; name2 = "Sky"; labL = 70.0; labA = -5.0; labB = -20.0; swatchId = swatch.id }
        session.swatchColorDao.insert(colour)
        val project = Project("Garden").apply { notes = "South wall"; locationCity = "Ipoh" }
        session.projectDao.insert(project)
        val sample = ColorSample(ColorSample.SampleType.Projects.value).apply { projectId = project.id; notes = "Fence" }
        session.colorSampleDao.insert(sample)
        sample.saveWithColors(Color2().apply { swatchColorId = colour.id; name = "Fence" })
        return project
    }

    /**
     * Goes from the country screen through My colors into the Garden project, and waits for its
     * notes to appear as proof that the project screen is open.
     */
    private fun openProject() {
        waitForText("Select your country")
        compose.onNodeWithTag("country_MY").performClick()
        waitForText("My colors")
        compose.onNodeWithText("My colors").performClick()
        waitForText("Garden")
        compose.onNodeWithText("Garden").performClick()
        waitForText("South wall")
    }

    @Test
    fun aSharedProjectFileOpenedOnAFreshInstallGivesBackTheProject() {
        val stored = storeProject()
        openProject()
        compose.onNodeWithContentDescription("Share").performClick()
        waitForText("Export project")
        compose.onNodeWithText("Export project").performClick()
        compose.waitForIdle()
        // Sharing completes asynchronously, so the test polls SenderApp.received for up to 20
        // seconds and keeps the first non-null file name and bytes.
        var shared: Pair<String, ByteArray>? = null
        compose.waitUntil(20_000) { SenderApp.received()?.also { shared = it } != null }
        val (name, bytes) = shared!!

        // A fresh install: no projects, samples, colours or swatches.
        listOf(session.colorDao, session.colorSampleDao, session.projectDao, session.swatchColorDao, session.swatchDao).forEach { it.deleteAll() }
        // Drops the session's cached entities so later loads do not return the deleted objects.
        session.clear()
        // The file goes into the app's data directory, the parent of the cache directory, and is
        // then opened as if from another app.
        val file = File(compose.activity.cacheDir.parentFile, name).apply { writeBytes(bytes) }
        val main = SenderApp.open(file)
        // callActivityOnNewIntent runs on the UI thread and hands the intent to the activity that
        // is already running.
        compose.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, main) }
        waitForText("Yes")
        compose.onNodeWithText("Yes").performClick()
        // Clears the session on every poll so the project and its samples are reloaded; the import
        // is done once exactly one project holds one sample.
        compose.waitUntil(20_000) { (session.apply { clear() }.projectDao.loadAll().singleOrNull() as Project?)?.colorSamples?.size == 1 }

        val project = session.projectDao.loadAll().single() as Project
        // The stored project's UUID survives the round trip, so the file carries the project's
        // identity along with its fields.
        assertEquals(listOf("Garden", stored.projectUUID, "South wall", "Ipoh"), listOf(project.name, project.projectUUID, project.notes, project.locationCity))
        val colour = ((project.colorSamples.single() as ColorSample).colors.single() as Color2).swatchColor
        // The swatch colour is recreated with its code, second name and Lab values (70.0, -5.0,
        // -20.0), even though the swatch tables were emptied.
        assertEquals(listOf("EX-1", "Sky", 70.0, -5.0, -20.0), listOf(colour.name, colour.name2, colour.labL, colour.labA, colour.labB))
    }

    @Test
    fun aBrokenFileIsRefusedWithTheCodesMessage() {
        waitForText("Select your country")
        compose.onNodeWithTag("country_MY").performClick()
        waitForText("My colors")
        val example = javaClass.getResource("/exchange/Garden.ccproj")!!.readText()
        // Keeping only the first half of the example's text gives a truncated document, which the
        // import must refuse.
        val broken = File(compose.activity.cacheDir.parentFile, "Broken.ccproj").apply { writeText(example.take(example.length / 2)) }
        val main = SenderApp.open(broken)
        compose.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, main) }
        waitForText("This file cannot be imported.")
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        assertEquals(0L, session.projectDao.count())
        // After the refusal, no project is stored and no file starting with Broken remains in the
        // cache directory.
        assertEquals(emptyList<String>(), compose.activity.cacheDir.list()!!.filter { it.startsWith("Broken") })
    }

    @Test
    fun theImportQuestionOutlivesARecreationOfTheScreen() {
        waitForText("Select your country")
        compose.onNodeWithTag("country_MY").performClick()
        waitForText("My colors")
        val example = javaClass.getResource("/exchange/Garden.ccproj")!!.readText()
        val file = File(compose.activity.cacheDir.parentFile, "Garden.ccproj").apply { writeText(example) }
        val main = SenderApp.open(file)
        compose.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, main) }
        waitForText("Yes")
        // Recreates the activity while the import question is showing; the same question must
        // appear again, so its state has to survive recreation.
        compose.activityRule.scenario.recreate()
        waitForText("Yes")
        compose.onNodeWithText("Yes").performClick()
        compose.waitUntil(20_000) { session.apply { clear() }.projectDao.count() == 1L }
    }

    @Test
    fun sharingAsPdfHandsOverThePdfOfTheProject() {
        storeProject()
        openProject()
        compose.onNodeWithContentDescription("Share").performClick()
        waitForText("Share as pdf")
        compose.onNodeWithText("Share as pdf").performClick()
        var shared: Pair<String, ByteArray>? = null
        compose.waitUntil(20_000) { SenderApp.received()?.also { shared = it } != null }
        // ISO-8859-1 maps every byte to exactly one character, so the binary PDF can be searched
        // as text without decoding errors.
        val pdf = String(shared!!.second, Charsets.ISO_8859_1)
        assertEquals(listOf(true, true), listOf(shared!!.first.endsWith(".pdf"), pdf.startsWith("%PDF")))
        // The page tree must count one page; the word boundary stops a value such as /Count 12
        // from matching.
        assertTrue("one page", Regex("/Count 1\\b").containsMatchIn(pdf))
    }

    @Test
    fun aFileOfAStoredProjectShowsWhatDiffersAndAddsWhatTheProjectLacks() {
        val stored = storeProject()
        waitForText("Select your country")
        compose.onNodeWithTag("country_MY").performClick()
        waitForText("My colors")
        val example = javaClass.getResource("/exchange/Garden.ccproj")!!.readText()
        // The stored project, renamed elsewhere, with other notes and a second sample.
        val sample = example.substring(example.indexOf("<colorSample"), example.indexOf("</project>"))
        // Putting the stored UUID in place of the example's project identifier makes the file
        // match the stored project, so the app shows differences instead of adding a new project.
        val newer = example.replace("org.example.project1797428694565", stored.projectUUID)
            .replace("name=\"Garden\"", "name=\"Garden house\"").replace("South wall", "North wall")
            .replace("</project>", sample.replace("EX-1", "EX-2") + "</project>")
        val file = File(compose.activity.cacheDir.parentFile, "Garden.ccproj").apply { writeText(newer) }
        val main = SenderApp.open(file)
        compose.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, main) }
        waitForText("Garden house")
        compose.onNodeWithText("North wall").assertExists()
        // Only the second difference is ignored, so the name takes the file's value while the
        // notes keep the stored one.
        compose.onAllNodesWithText("Ignore")[1].performClick() // keeps the stored notes
        compose.onNodeWithText("Save").performClick()
        // The import writes in the app's session: it is read only once the import's progress has gone.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Ignore").fetchSemanticsNodes().isEmpty() && compose.onAllNodesWithText("In progress").fetchSemanticsNodes().isEmpty() }
        // Reloads entities only after the import's progress has gone, as the comment above
        // requires.
        session.clear()

        val project = session.projectDao.load(stored.id) as Project
        assertEquals(listOf("Garden house", "South wall"), listOf(project.name, project.notes))
        // Both samples must exist: the stored EX-1 sample and the EX-2 sample added from the file.
        val codes = project.colorSamples.map { ((it as ColorSample).colors.single() as Color2).swatchColor.name }
        assertEquals(setOf("EX-1", "EX-2"), codes.toSet())
    }
}
