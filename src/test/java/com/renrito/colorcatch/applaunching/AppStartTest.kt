/*
 * Drives MainActivity under Robolectric and the Compose test rule to check app start-up. It covers
 * the process singletons and the Hilt graph, the first-start installation that stores the app
 * version and a texture swatch, the country screen and whether its choice is remembered, and the
 * bottom tabs. Installation and navigation finish asynchronously, so every step waits for visible
 * text with a 60-second limit. chooseCountry is the shared step that gets past the country screen
 * to the main screen.
 */
package com.renrito.colorcatch.applaunching

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.core.appcountry.domain.AppCountry
import com.renrito.colorcatch.core.import_export.presentation.viewmodels.ImportViewModel
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.cxcolorcatch.CXColorcatchController
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PreferenceKeys
import unnamed.TextureRepository

/** The app's start as Android runs it: MainActivity, splash and installation, country choice, tabs. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    /**
     * The rule launches MainActivity for each test, so every test begins at the activity's first
     * composition.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Polls the merged semantics tree until at least one node shows exactly this text. After 60
     * 000 ms waitUntil throws, which fails the test.
     */
    private fun waitForText(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun chooseCountry() {
        waitForText("Select your country")
        // Taps the entry tagged for country code MY, the value the next test reads back from
        // AppCountry.userCountryISO.
        compose.onNodeWithTag("country_MY").performClick()
        // This main-screen text shows that the choice was accepted and navigation left the country
        // screen.
        waitForText("Color visualizer")
    }

    @Test
    fun processStartBuildsTheGraph() {
        // The controller singleton must already exist once the process has started, before any
        // screen is used.
        assertNotNull(CXColorcatchController.getInstance())
        // onActivity runs the block on the activity's thread with the live activity, so its
        // application and ViewModelProvider can be used directly.
        compose.activityRule.scenario.onActivity { activity ->
            assertEquals(activity.application, ColorcatchApplication.getInstance())
            // ImportViewModel has no default constructor: only the Hilt graph can make it.
            assertNotNull(ViewModelProvider(activity)[ImportViewModel::class.java])
        }
    }

    @Test
    fun firstStartInstallsTheDatabaseThenAsksForTheCountry() {
        waitForText("Select your country")
        // Read synchronously from the data store. If nothing was stored, the !! below throws and
        // fails the test.
        val stored = runBlocking { AppDataStore.getPreference(PreferenceKeys.APP_VERSION) }
        // Delta 0.0 demands an exact match between the parsed stored value and currentVersion().
        assertEquals(ColorcatchApplication.currentVersion(), stored!!.toDouble(), 0.0)
        // The installation must also have stored a texture swatch whose server id is the app's
        // versionCode.
        assertNotNull(TextureRepository().findByServerId(ColorcatchApplication.versionCode))
    }

    @Test
    fun choosingACountryOpensTheMainScreenAndASecondStartSkipsTheChoice() {
        chooseCountry()
        assertEquals("MY", AppCountry.userCountryISO)
        // Recreating the activity replays a start on top of the data stored by the first one.
        compose.activityRule.scenario.recreate()
        waitForText("Color visualizer")
        // No node with the country prompt means the second start went straight to the main screen.
        assertEquals(0, compose.onAllNodesWithText("Select your country").fetchSemanticsNodes().size)
    }

    @Test
    fun eachTabOpensItsScreen() {
        chooseCountry()
        compose.onNodeWithTag("tab_more").performClick()
        waitForText("Give us feedback")
        // Checked after the More screen's text appears, so the selection reflects the tab state
        // once navigation has settled.
        compose.onNodeWithTag("tab_more").assertIsSelected()
        compose.onNodeWithTag("tab_settings").performClick()
        waitForText("System default")
        compose.onNodeWithTag("tab_home").performClick()
        waitForText("Idea gallery")
    }
}
