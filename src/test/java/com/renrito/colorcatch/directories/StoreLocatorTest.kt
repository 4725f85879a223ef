/*
 * Follows the store locator through the app. A directories.csv is written before launch, and Host
 * sets a location and answers permission prompts. The listed points are checked for filtering by
 * app id and type. Opening one point then checks the dial, web and mail intents its fields start,
 * and that saving it adds a phone row to the contacts provider.
 */
package com.renrito.colorcatch.directories

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.Host
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The store locator from the tab: a cached directory listed, and one point detailed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StoreLocatorTest : AppTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Exact text only, with a 60 s limit.
     */
    private fun waitForText(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Removes and returns the oldest activity start Robolectric recorded for the application, so
     * each call yields the next start.
     */
    private fun nextStarted(): Intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity

    @Test
    fun aCachedDirectoryIsListedAndDetailed() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Written just before launch, so the file's age is near zero.
        File(app.filesDir, "directories.csv").writeText(
            listOf(directoryRow("1", "Kedai Cat", 1), directoryRow("2", "Other app", 1, appIds = "7"), directoryRow("3", "Studio", 3))
                .joinToString("\n")
        )
        // Host wraps this activity to set the location and to answer the permission prompts below.
        val host = Host(compose.activity)
        host.setLocation(3.10, 101.60, null)

        waitForText("Select your country")
        compose.onNodeWithTag("country_MY").performClick()
        waitForText("Color visualizer")
        compose.onNodeWithTag("tab_directory").performClick()
        // The first tap asks for the location permission, which the person allows; the second goes on.
        repeat(2) {
            compose.onNodeWithText("Retail stores near you").performClick()
            compose.waitForIdle()
            // Answers prompts until none is left, letting Compose settle after each answer.
            while (host.answer(compose.activity)) compose.waitForIdle()
        }
        waitForText("Kedai Cat")
        // Other app (app id 7 only) and Studio (type 3) must not be listed.
        assertEquals(0, compose.onAllNodesWithText("Other app").fetchSemanticsNodes().size + compose.onAllNodesWithText("Studio").fetchSemanticsNodes().size)

        compose.onNodeWithText("Kedai Cat").performClick()

        // Row 1's phone field is built from its id, so this is the number that the dial intent
        // below must carry.
        waitForText("+603123451")
        compose.onNodeWithText("+603123451").performClick()
        // The intents are compared through toUri(0) because Intent does not define content
        // equality.
        assertEquals(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+603123451")).toUri(0), nextStarted().toUri(0))
        compose.onNodeWithText("www.shop1.example").performClick()
        assertEquals("https://www.shop1.example", nextStarted().dataString)
        compose.onNodeWithText("shop1@mail.example").performClick()
        // The started intent carries the mailto intent inside EXTRA_INTENT instead of being that
        // intent itself.
        assertEquals("mailto:shop1@mail.example", nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.dataString)

        // The contacts permissions are asked for and allowed; the contact is then saved.
        compose.onNodeWithText("Save under contacts").performClick()
        compose.waitForIdle()
        while (host.answer(compose.activity)) compose.waitForIdle()
        assertEquals("Contact saved successfully", ShadowToast.getTextOfLatestToast())
        // Reads the phone rows from the contacts data table; the first row must hold the saved
        // number.
        app.contentResolver.query(Data.CONTENT_URI, arrayOf(Phone.NUMBER), "mimetype = ?", arrayOf(Phone.CONTENT_ITEM_TYPE), null)!!.use {
            assertEquals(true, it.moveToFirst())
            assertEquals("+603123451", it.getString(0))
        }
    }
}
