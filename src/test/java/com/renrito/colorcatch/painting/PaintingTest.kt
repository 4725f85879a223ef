/*
 * Drives MainActivity through the Compose test rule under Robolectric with native graphics, so the
 * drawn screen can be copied into a bitmap and its pixels checked. Each test starts from a fresh
 * install. home() waits for the country screen, imports a one-colour catalogue and picks a
 * country. paintNewPhoto() then opens the visualizer, grants the image permission, answers the
 * gallery request with the room photo, and picks the catalogue's colour and the magic wand.
 * Painting is judged by colour: screenColor reads one pixel of the drawn decor view, and
 * waitForWall polls it, because edits land later. Database checks go through the DAO session,
 * which projects() clears before loading.
 */
package com.renrito.colorcatch.painting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.catalogue.catalogueCsv
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.projects.data.models.Project
import com.renrito.colorcatch.swatches.data.models.Swatch
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.Photo
import unnamed.SwatchCsvImporter

/** The home tiles, painting a photo, saving, discarding and sharing it, and the idea gallery, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaintingTest : AppTest() {
    /**
     * The rule launches MainActivity itself, so every test begins on the app's first screen; its
     * activityRule supplies the scenario used for onActivity calls.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Polls for up to 60 seconds until at least one node shows exactly this text; if it never
     * shows, waitUntil throws and the test fails there.
     */
    private fun waitForText(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** Fresh install with a one-colour catalogue, country chosen: the home tab. */
    private fun home() {
        // The catalogue is imported only once the first screen is up; its single colour is the one
        // paintNewPhoto later selects.
        waitForText("Select your country")
        val csv = catalogueCsv(";;;;;-;-;-;70;-10;-30;-;-;-;-;Sky Blue;1;0;50")
        // The importer returns a report, and checking success here stops the test at the import
        // instead of at a later null swatch.
        assertTrue(SwatchCsvImporter.importSwatch(9001, csv, Swatch.Status.Enabled.value, null).success)
        compose.onNodeWithTag("country_MY").performClick()
        waitForText("Color visualizer")
    }

    private fun touch(x: Int, y: Int) {
        // dp are turned into pixels with the screen's density, so a touch at (60, 200) lands where
        // screenColor(60, 200) reads.
        compose.onRoot().performTouchInput { click(Offset(x.dp.toPx(), y.dp.toPx())) }
        compose.mainClock.advanceTimeBy(1000) // past the double-tap wait
        compose.waitForIdle()
    }

    /** The screen's colour at a point in dp, as drawn. */
    private fun screenColor(x: Int, y: Int): Int {
        // onActivity runs the block on the main thread and returns only after it, so color is set
        // before it is returned.
        var color = 0
        compose.activityRule.scenario.onActivity {
            val view = it.window.decorView
            // Draws the whole decor view into a software canvas; real pixel values here rely on
            // the native graphics mode set on the class.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The xhdpi qualifier gives 2 pixels per dp, so dp (60, 200) reads pixel (120, 400).
            color = bitmap.getPixel(x * 2, y * 2)
        }
        return color
    }

    /**
     * A margin of 40 keeps grey or shaded pixels out: red 80 with blue 130 counts as blue (130 >
     * 120), but red 100 with blue 130 does not.
     */
    private fun isBlue(color: Int) = Color.blue(color) > Color.red(color) + 40

    /** Edits run in the background: waits until the wall at (60, 200) shows blue or not. */
    private fun waitForWall(blue: Boolean) = compose.waitUntil(20_000) { isBlue(screenColor(60, 200)) == blue }

    /** The magic wand on the wall, which turns blue. */
    private fun paintTheWall() {
        // The tap hits the same dp point that waitForWall samples.
        touch(60, 200)
        waitForWall(blue = true)
    }

    /** "Color visualizer", then the gallery, which hands back the room photo (the system's part done here). */
    private fun paintNewPhoto() {
        home()
        compose.onNodeWithText("Color visualizer").performClick()
        // The permission is granted before the button is tapped, so the tap leads straight to the
        // picker request checked below.
        compose.activityRule.scenario.onActivity {
            shadowOf(it.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        }
        compose.onNodeWithText("Request gallery access").performClick()
        compose.waitForIdle()
        compose.activityRule.scenario.onActivity {
            // Robolectric records the started activity instead of running it; the test takes that
            // request and answers it with the room file's URI as an OK result.
            val pick = shadowOf(it).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
            shadowOf(it).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File("src/test/resources/photo/room.png"))))
        }
        // "Area 1" showing marks the painting screen as loaded with the photo.
        waitForText("Area 1")
        // The colour button is found by the database id of catalogue 9001's first colour, set in
        // its SwatchColor_ tag.
        compose.onNodeWithTag("SwatchColor_" + (Swatch.findByServerId(9001, ColorcatchApplication.daoSession)!!.swatchColors[0] as com.renrito.colorcatch.swatches.data.models.SwatchColor).id).performClick()
        compose.onNodeWithContentDescription("Magic wand").performClick()
        compose.waitForIdle()
    }

    /**
     * Clearing the session's cached entities first makes loadAll read the project table as it now
     * stands.
     */
    private fun projects() = ColorcatchApplication.daoSession.apply { clear() }.projectDao.loadAll().map { it as Project }

    @Test
    fun theHuesTileCreatesASampleAndOpensTheDesignerOnTheSwatches() {
        home()
        compose.onNodeWithText("Find the perfect hues for your space").performClick()
        waitForText("Select a color")
        compose.onNodeWithText("Swatches").assertIsSelected()
        val samples = ColorcatchApplication.daoSession.colorSampleDao.loadAll().map { it as ColorSample }
        // Only samples of the Projects type are counted, and the tile must have made exactly one.
        assertEquals(1, samples.count { it.sampleType == ColorSample.SampleType.Projects.value })
        assertEquals(1, projects().size)
    }

    @Test
    fun theMagicWandPaintsTheWallUndoRedoTakeItBackAndForthAndLightingShadesIt() {
        paintNewPhoto()
        // Both pixels are read before painting: the door must keep its colour, and undo must bring
        // the wall back to this exact value.
        val wall = screenColor(60, 200)
        val door = screenColor(180, 250)
        paintTheWall()
        // The fill stops at the door's edge, so the door's pixel is unchanged.
        assertEquals(door, screenColor(180, 250))
        compose.onNodeWithContentDescription("Undo").performClick()
        waitForWall(blue = false)
        assertEquals(wall, screenColor(60, 200))
        compose.onNodeWithContentDescription("Redo").performClick()
        waitForWall(blue = true)
        // The repainted wall's pixel with the default lighting; the lighting change below must
        // move it away from this value.
        val shaded = screenColor(60, 200)
        compose.onNodeWithContentDescription("Expand").performClick()
        compose.onNodeWithText("Settings").performClick()
        // The slider has no tag or text here, so it is found by its 0..50 range.
        compose.onNode(SemanticsMatcher("lighting slider") { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range == 0f..50f })
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0f) } // surface lighting 0: the flat colour
        // Passes once the wall pixel differs from the shaded value; no change within 20 seconds
        // fails the test.
        compose.waitUntil(20_000) { screenColor(60, 200) != shaded }
    }

    @Test
    fun aNewPaintingIsSavedUnderItsNameAndListedInMyColors() {
        paintNewPhoto()
        paintTheWall()
        // Leaving a new painting asks for a name, and the only editable field takes it.
        compose.onNodeWithTag("painting_back_button").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Blue wall")
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithTag("tab_projects").performClick()
        waitForText("Blue wall")
        // single() also checks that exactly one photo row was stored.
        val photo = ColorcatchApplication.daoSession.photoDao.loadAll().single() as Photo
        assertEquals("Blue wall", photo.project.name)
        // The preview path is stored relative to the app's files directory.
        assertTrue(File(ColorcatchApplication.appContext.filesDir, photo.previewImagePath).isFile)
    }

    @Test
    fun discardingANewPaintingRemovesItsProject() {
        paintNewPhoto()
        compose.onNodeWithTag("painting_back_button").performClick()
        compose.onNodeWithText("Discard").performClick()
        // A second node showing Discard must follow the first tap; the project count of 0 then
        // shows the painting's project was removed.
        compose.onNodeWithText("Discard").performClick()
        waitForText("Color visualizer")
        assertEquals(0, projects().size)
    }

    @Test
    fun aPaintingIsSharedAsImageAndAsPdf() {
        paintNewPhoto()
        paintTheWall()
        // Each share menu item is paired with the MIME type its sent intent must carry.
        for ((item, type) in listOf("Share as image" to "image/jpeg", "Share as pdf" to "application/pdf")) {
            compose.onNodeWithContentDescription("Share").performClick()
            compose.onNodeWithText(item).performClick()
            compose.waitForIdle()
            compose.activityRule.scenario.onActivity {
                // The share starts a chooser, and the real send intent travels inside it as
                // EXTRA_INTENT.
                val chooser = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertEquals(type, sent.type)
                val uri = sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
                // Opening the stream through the content resolver checks that the shared URI can
                // be read and is not empty.
                assertTrue(it.contentResolver.openInputStream(uri)!!.use { s -> s.readBytes() }.isNotEmpty())
            }
        }
    }

    @Test
    fun anIdeaGalleryPhotoIsPaintedAsANewProject() {
        home()
        compose.onNodeWithText("Try our paintable photos").performClick()
        waitForText("Living room")
        compose.onNodeWithText("Living room").performClick()
        // The click lands at dp (90, 40) inside the album view; the Visualize button waited for
        // next shows that a photo was chosen.
        compose.onNodeWithTag("PrePaintAlbumView").performTouchInput { click(Offset(90.dp.toPx(), 40.dp.toPx())) }
        waitForText("Visualize")
        compose.onNodeWithText("Visualize").performClick()
        waitForText("Area 1")
        // Exactly one photo must exist, and it must belong to the only project.
        val photo = ColorcatchApplication.daoSession.apply { clear() }.photoDao.loadAll().single() as Photo
        assertEquals(1, projects().size)
        assertEquals(photo.project.id, projects().single().id)
    }
}
