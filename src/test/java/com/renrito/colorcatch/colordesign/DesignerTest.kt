/*
 * Runs the colour sample designer end to end on a fixed 360x640 dp xhdpi screen with native
 * graphics, so tap offsets and rendered bitmaps come out the same each run. Each test starts
 * through openDesigner: it waits for the country screen, imports a three-colour catalogue as
 * swatch 9001, chooses a country, opens the new-sample tab and then one designer panel. Tests then
 * tap colours by their id-based tag, work the panels, save through saveAs, and check both the
 * screen and the database. Database reads follow a clear() of the DAO session.
 */
package com.renrito.colorcatch.colordesign

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color as AndroidColor
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.colorcatch.textures.data.models.Texture
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows
import org.robolectric.annotation.GraphicsMode
import unnamed.TipMessages
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performImeAction
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.catalogue.catalogueCsv
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.data.models.SwatchColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.Color2
import unnamed.SwatchCsvImporter

/** The colour sample designer, opened from the "New sample" tab of MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DesignerTest : AppTest() {
    /**
     * Each test gets a freshly launched MainActivity; recreate() in the last test restarts this
     * same scenario.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * With substring true, nodes whose text only contains the given text also count.
     */
    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Looks up the stored colour by name in swatch 9001. first throws if no colour has that name.
     */
    private fun color(name: String): SwatchColor =
        (Swatch.findByServerId(9001, ColorcatchApplication.daoSession)!!.swatchColors as List<SwatchColor>).first { it.name == name }

    /** The sample being designed (the newest one), read back from the database. */
    private fun sampleColors(): List<Color2> {
        // Clearing the session first makes the loads below go to the database instead of returning
        // entities the session already holds.
        val session = ColorcatchApplication.daoSession.apply { clear() }
        // The highest id is taken as the newest sample. If there is none, the cast of null to
        // ColorSample throws.
        val sample = session.colorSampleDao.loadAll().maxByOrNull { (it as ColorSample).id } as ColorSample
        return (sample.colors as List<Color2>)
    }

    /** Fresh install with a small catalogue, country chosen, "New sample" tapped, panel [tab] shown. */
    private fun openDesigner(tab: String) {
        waitForText("Select your country")
        // Red, Blue and Green sit on page 1 at positions 0, 1 and 2. Green's Lab 58/-55/40 and LRV
        // 30 are the values the info-modal test waits for.
        val csv = catalogueCsv(
            ";;;;;200;30;30;44;66;45;-;-;-;-;Red;1;0;20",
            ";;;;;30;60;200;30;30;-70;-;-;-;-;Blue;1;1;10",
            ";;;;;40;160;60;58;-55;40;-;-;-;-;Green;1;2;30",
        )
        // The catalogue is stored while the country screen is up, before the main screen and
        // designer read the swatches.
        assertTrue(SwatchCsvImporter.importSwatch(9001, csv, Swatch.Status.Enabled.value, null).success)
        compose.onNodeWithTag("country_MY").performClick()
        waitForText("Color visualizer")
        compose.onNodeWithTag("tab_new_sample").performClick()
        waitForText("Select a color")
        tab(tab)
    }

    private fun tab(name: String) {
        // Panel names may be outside the visible part of their row, so the test scrolls before it
        // clicks.
        compose.onNodeWithText(name).performScrollTo().performClick()
        compose.waitForIdle()
    }

    /** Taps the first item under a title (items that show no text of their own). */
    private fun tapBelow(title: String) {
        val bounds = compose.onNodeWithText(title).getUnclippedBoundsInRoot()
        // Clicks 20 dp right of the title's left edge and 20 dp below its bottom. At xhdpi
        // (density 2) that is 40 px each way.
        compose.onRoot().performTouchInput { click(Offset((bounds.left + 20.dp).toPx(), (bounds.bottom + 20.dp).toPx())) }
        compose.waitForIdle()
    }

    /** The closest-colour tiles are rebuilt on every frame of their panel: a tap is repeated until it is taken. */
    private fun tapUntilShown(text: String, shown: SemanticsMatcher) = compose.waitUntil(20_000) {
        // Taps only while the target is still missing, so a tap that has already worked is not
        // repeated. waitUntil reruns the block until it returns true or 20 s pass.
        if (compose.onAllNodes(shown).fetchSemanticsNodes().isEmpty()) compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
        compose.onAllNodes(shown).fetchSemanticsNodes().isNotEmpty()
    }

    /** Taps the icon just right of a heading in the topmost window (the info modal's pencils). */
    private fun tapRightOf(title: String) {
        val bounds = compose.onNodeWithText(title).getUnclippedBoundsInRoot()
        // The last root is the topmost window, here the modal. The click lands 12 dp right of the
        // heading and level with its vertical centre.
        compose.onAllNodes(isRoot()).onLast().performTouchInput { click(Offset((bounds.right + 12.dp).toPx(), ((bounds.top + bounds.bottom) / 2).toPx())) }
        compose.waitForIdle()
    }

    private fun saveAs(name: String) {
        compose.onNodeWithContentDescription("Save").performClick()
        // onNode requires exactly one editable text field, the name field of the save prompt.
        compose.onNode(hasSetTextAction()).performTextReplacement(name)
        // This is the text button of the prompt, not the toolbar icon found by content description
        // above.
        compose.onNodeWithText("Save").performClick()
        waitForText("Color visualizer")
    }

    private fun tapColor(name: String) {
        // The tag carries the colour's database id, so it is only known after the import in
        // openDesigner.
        compose.onNodeWithTag("SwatchColor_${color(name).id}").performClick()
        compose.waitForIdle()
    }

    @Test
    fun aNewSampleIsNamedAndSavedAndListedInMyColors() {
        openDesigner("Swatches")
        tapColor("Red")
        saveAs("Living room")
        compose.onNodeWithTag("tab_projects").performClick()
        waitForText("Living room")
        // single() also asserts that the saved sample holds exactly one colour.
        assertEquals(color("Red").id, sampleColors().single().swatchColorId)
    }

    @Test
    fun leavingANewSampleAndDiscardingDeletesIt() {
        openDesigner("Swatches")
        tapColor("Red")
        compose.onNodeWithContentDescription("Save").performClick()
        // Discard is tapped twice, each time on the single node showing that text at that moment.
        compose.onNodeWithText("Discard").performClick()
        compose.onNodeWithText("Discard").performClick()
        waitForText("Color visualizer")
        val session = ColorcatchApplication.daoSession.apply { clear() }
        // the idea gallery's photos keep their mask samples
        assertEquals(0, session.colorSampleDao.loadAll().count { (it as ColorSample).sampleType != ColorSample.SampleType.Prepaint.value })
        // Discarding must leave no project behind either.
        assertEquals(0, session.projectDao.loadAll().size)
    }

    /**
     * Column 0 of the information row shows the name of the colour in the first slot.
     */
    private fun assertSlot(name: String) = compose.onNodeWithTag("ColorSampleEditView_InformationColumn_0").assertTextContains(name)

    @Test
    fun swatchesPanelFillsTheSlotAndUndoRedoRestoreIt() {
        openDesigner("Swatches")
        tapColor("Red")
        tapColor("Blue")
        assertSlot("Blue")
        // Undo restores Red, the slot's previous colour; Redo then brings Blue back.
        compose.onNodeWithContentDescription("Undo").performClick()
        assertSlot("Red")
        compose.onNodeWithContentDescription("Redo").performClick()
        assertSlot("Blue")
    }

    @Test
    fun infoModalShowsTheColourValuesEditsNameAndNoteAndDeletesTheColour() {
        openDesigner("Swatches")
        tapColor("Green")
        compose.onNodeWithTag("ColorSampleEditView_InformationColumn_0").performClick()
        // Green's Lab L and a are shown with two decimals, and its LRV 30 as a whole number.
        waitForText("58.00")
        waitForText("-55.00")
        waitForText("30")
        tapRightOf("Name") // the pencil icons carry no description
        compose.onNode(hasSetTextAction()).performTextReplacement("Hall wall")
        // The IME action confirms the new name before the note's editor is opened.
        compose.onNode(hasSetTextAction()).performImeAction()
        tapRightOf("Note")
        compose.onNode(hasSetTextAction()).performTextReplacement("Matt finish")
        compose.onNodeWithText("Ok").performClick()
        waitForText("Matt finish")
        waitForText("Hall wall")
        // After the delete the slot is empty again, so the designer goes back to its prompt.
        compose.onNodeWithText("Delete color").performClick()
        waitForText("Select a color")
    }

    @Test
    fun recentPanelReappliesAColourOfTheSample() {
        openDesigner("Swatches")
        tapColor("Red")
        tapColor("Blue")
        tab("Recent")
        // The first tile under the heading is expected to be Red, the colour Blue replaced.
        tapBelow("Recent colors")
        assertSlot("Red")
    }

    @Test
    fun texturesPanelPutsATextureOnTheSlot() {
        openDesigner("Swatches")
        tapColor("Red")
        tab("Textures")
        // Brick is one of the textures stored by the start-up installation, not by this test.
        compose.onNodeWithText("Brick").performClick()
        saveAs("Wall")
        // The texture is saved on the sample's single colour.
        assertEquals("Brick", (sampleColors().single().texture as Texture).name)
    }

    @Test
    fun harmoniesPanelFillsTheSlotsWithAHarmony() {
        openDesigner("Swatches")
        tapColor("Red")
        tab("Harmonies")
        waitForText("Complementary")
        // The first harmony under the heading fills two slots, and the first of them keeps Red.
        tapBelow("Complementary")
        saveAs("Pair")
        assertEquals(2, sampleColors().size)
        assertEquals(color("Red").id, sampleColors()[0].swatchColorId)
    }

    @Test
    fun colorPickerOffersTheClosestColoursAndConfirmsADissimilarOne() {
        openDesigner("Color picker")
        // The picker starts at HSV 45°, 80 %, 80 %: sRGB 204/163/41, nearest Green at Delta E 35.
        compose.onNodeWithTag("extracted_color_0", useUnmergedTree = true).assert(hasAnyDescendant(hasText("Green")))
        // The tile labelled ΔE 35.4 is tapped until the dissimilar-colour warning shows, and that
        // warning offers to apply the colour anyway.
        tapUntilShown("ΔE 35.4", hasText("Dissimilar color"))
        compose.onNodeWithText("Apply the color").performClick()
        assertSlot("Green")
    }

    @Test
    fun imagePanelPicksTheColourOfAGalleryImage() {
        // With the permission granted, the gallery button starts the picker instead of asking for
        // access.
        Shadows.shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val image = File.createTempFile("red", ".png").apply { deleteOnExit() }
        // A 400x400 PNG in a solid 200/30/30, the same sRGB as the catalogue's Red.
        image.outputStream().use { Bitmap.createBitmap(IntArray(400 * 400) { AndroidColor.rgb(200, 30, 30) }, 400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        openDesigner("Image")
        compose.onNodeWithContentDescription("Request gallery access").performClick()
        compose.waitForIdle()
        compose.activityRule.scenario.onActivity { activity ->
            val shadow = Shadows.shadowOf(activity)
            // Drains the started activities until the GET_CONTENT request. first throws if none is
            // found. Then the temp file's URI is delivered back as the picked image.
            generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }.let {
                shadow.receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            }
        }
        // The extracted colour is matched to Red at ΔE 1.6; tapping that tile fills slot 0.
        waitForText("ΔE 1.6")
        tapUntilShown("ΔE 1.6", hasTestTag("ColorSampleEditView_InformationColumn_0"))
        assertSlot("Red")
    }

    @Test
    fun closestColoursAreOrderedByDeltaEAndTheSortingIsStored() {
        openDesigner("Swatches")
        tapColor("Red")
        tab("Closest colors")
        compose.onNode(isToggleable()).performClick()
        // The switch follows the stored setting.
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }
        // The toggle writes the sorting choice to the data store as well as updating the switch.
        assertTrue(AppDataStore.getSortingClosestColorsByDeltaE())
        // ΔE 0.0 is Red's match with itself, which shows the list has been built.
        waitForText("ΔE 0.0")
        // Reads every ΔE label in reading order, top first and then left, and parses the number
        // after the prefix.
        val shown = compose.onAllNodesWithText("ΔE ", substring = true, useUnmergedTree = true).fetchSemanticsNodes()
            .sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
            .map { it.config[SemanticsProperties.Text].single().text.removePrefix("ΔE ").toDouble() }
        assertEquals(3, shown.size)
        // One label per catalogue colour, already in ascending ΔE.
        assertEquals(shown.sorted(), shown)
    }

    @Test
    fun swatchSettingsTakeASwatchOutOfTheColourSearch() {
        openDesigner("Color picker")
        // The button with description "Czas" opens the swatch list. Tapping Test Fan switches it
        // off for colour search.
        compose.onNodeWithContentDescription("Czas").performClick()
        compose.onNodeWithText("Test Fan").performClick()
        waitForText("Select a swatch for color search")
        // The change is read back from the database through a cleared session.
        assertEquals(false, Swatch.findByServerId(9001, ColorcatchApplication.daoSession.apply { clear() })!!.isSelectedForSearch)
    }

    @Test
    fun aSampleIsSharedAsImageAndPdfThroughTheFileProvider() {
        openDesigner("Swatches")
        tapColor("Red")
        val app = Shadows.shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // Shares once as an image and once as a PDF, turning each into the bytes of the shared
        // file.
        val shared = listOf("Share as image", "Share as pdf").map { format ->
            compose.onNodeWithContentDescription("Share").performClick()
            compose.onNodeWithText(format).performClick()
            compose.waitUntil(30_000) { app.peekNextStartedActivity() != null }
            // The started activity is a chooser. Its EXTRA_INTENT holds the send intent, whose
            // EXTRA_STREAM is the file's content URI.
            val send = app.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            // The URI must come from the app's FileProvider authority.
            assertEquals("com.renrito.nipponpaintcolourcreations.fileprovider", uri.authority)
            // Maps the URI to a file under cacheDir by dropping its first path segment.
            File(ApplicationProvider.getApplicationContext<Application>().cacheDir, uri.pathSegments.drop(1).joinToString("/")).readBytes()
        }
        // The image share must decode to a bitmap, and the PDF share must start with the %PDF
        // header.
        assertTrue(BitmapFactory.decodeByteArray(shared[0], 0, shared[0].size).width > 0)
        assertEquals("%PDF", String(shared[1], 0, 4))
    }

    @Test
    fun theDesignerTipStaysClosedAfterARestart() {
        val tip = "Connect your Colorcatch to measure colors"
        openDesigner("Colorcatch")
        waitForText(tip)
        compose.onNodeWithContentDescription("Close").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText(tip).fetchSemanticsNodes().isEmpty() }
        // Closing the tip must be stored, not only hidden; isInvalidated reads that stored state.
        assertTrue(runBlocking { TipMessages.connectionTip().isInvalidated(ApplicationProvider.getApplicationContext()) })
        // After recreate the designer reopens, and the tip must stay hidden even once the screen
        // is idle.
        compose.activityRule.scenario.recreate()
        waitForText("Select a color")
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodesWithText(tip).fetchSemanticsNodes().size)
    }
}
