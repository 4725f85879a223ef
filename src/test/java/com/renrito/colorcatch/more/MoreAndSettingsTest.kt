/*
 * Drives MainActivity's More and Settings tabs. Items open in-app web pages or system settings,
 * and a page's load error swaps in a bundled offline page. The chosen theme survives a recreate, a
 * refused camera permission leads to the app's settings, and choosing country_TR sends the next
 * start to a data-migration screen. Each test first picks a country through chooseCountry. Web
 * pages are checked by finding the WebView in the window's view tree and reading what its
 * Robolectric shadow last loaded, and started activities are read from the application's shadow.
 */
package com.renrito.colorcatch.more

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.more.domain.data.CountryUrls
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.colorcatch.settings.data.ThemeSetting
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The More tab, its web pages, the settings, the permission controls and the data-migration screen. */
@RunWith(RobolectricTestRunner::class)
class MoreAndSettingsTest : AppTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun waitForText(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Waiting for "Color visualizer" confirms the main screen is up after the country tap.
     */
    private fun chooseCountry(tag: String = "country_MY") {
        waitForText("Select your country")
        compose.onNodeWithTag(tag).performClick()
        waitForText("Color visualizer")
    }

    private fun nextStartedActivity(): Intent {
        // Waits because the start may be recorded after the click returns; peek leaves the intent
        // in place for the removal below.
        compose.waitUntil(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun webView(): WebView {
        var found: WebView? = null
        compose.waitUntil(10_000) {
            // The view tree is searched on the activity's thread on each poll, because the WebView
            // may be attached only after the click.
            compose.activityRule.scenario.onActivity { found = find(it.window.decorView) }
            found != null
        }
        return found!!
    }

    /**
     * Depth-first: returns the view itself if it is a WebView, otherwise the first match found
     * among its children.
     */
    private fun find(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }

    /**
     * Indeterminate progress semantics identify the loading spinner, and spinners() counts how
     * many are on screen.
     */
    private val spinner = SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)

    private fun spinners() = compose.onAllNodes(spinner).fetchSemanticsNodes().size

    @Test
    fun moreItemsOpenTheirPageOrTheSystemLanguagePage() {
        chooseCountry()
        compose.onNodeWithTag("tab_more").performClick()
        compose.onNodeWithText("Video guide").performClick()
        assertEquals(CountryUrls.MY.guideUrl, shadowOf(webView()).lastLoadedUrl)

        // Goes back from the web page before the Language item is tapped.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Language").performClick()
        val intent = nextStartedActivity()
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, intent.action)
        assertEquals(Uri.parse("package:" + app.packageName), intent.data)
    }

    @Test
    fun aPageShowsProgressWhileLoadingAndTheOfflinePageOnError() {
        chooseCountry()
        compose.onNodeWithTag("tab_more").performClick()
        waitForText("Give us feedback")
        // The list is scrolled until the About item is composed before it is clicked.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("About"))
        compose.onNodeWithText("About").performClick()
        val webView = webView()
        assertEquals(CountryUrls.MY.aboutUsUrl, shadowOf(webView).lastLoadedUrl)
        // Exactly one spinner is shown while the page is loading.
        assertEquals(1, spinners())

        // No network here: the page fails as it does offline.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(CountryUrls.MY.aboutUsUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // Calls the client's error callback on the UI thread with a host-lookup failure for the
        // main frame, as an offline load would.
        compose.runOnUiThread { shadowOf(webView).webViewClient.onReceivedError(webView, request, error) }
        compose.waitForIdle()
        // The offline page is the bundled asset under about/, and the spinner must be gone.
        assertEquals("file:///android_asset/about/index.html", shadowOf(webView).lastLoadedUrl)
        assertEquals(0, spinners())
    }

    @Test
    fun theChosenThemeIsStoredAndHoldsAfterARestart() {
        chooseCountry()
        compose.onNodeWithTag("tab_settings").performClick()
        waitForText("System default")
        compose.onNodeWithText("Dark").performClick()
        // Waits until the data store holds "dark" before recreating, so the restarted activity
        // reads the new value.
        compose.waitUntil(10_000) { runBlocking { AppDataStore.getPreference(ThemeSetting.getSetting()) } == "dark" }

        compose.activityRule.scenario.recreate()
        compose.onNodeWithTag("tab_settings").performClick()
        waitForText("System default")
        // Index 2 among the selectable nodes is where Dark is expected to be selected after the
        // restart.
        compose.onAllNodes(isSelectable())[2].assertIsSelected()
    }

    @Test
    fun aPermanentlyRefusedPermissionIsExplainedAndOpensTheAppSettings() {
        chooseCountry()
        compose.onNodeWithText("Color visualizer").performClick()
        compose.onNodeWithText("Request camera access").performClick()
        var requested: Array<String>? = null
        // The latest permission request recorded for the activity must be for the camera alone.
        compose.activityRule.scenario.onActivity { requested = shadowOf(it).lastRequestedPermission?.requestedPermissions }
        assertEquals(listOf(Manifest.permission.CAMERA), requested?.toList())

        // The user refuses, and Android shows no rationale: a second tap explains the refusal.
        compose.onNodeWithText("Request camera access").performClick()
        waitForText("Camera access was refused. Allow the camera in the app's settings to take photos.")
        compose.onNodeWithText("Open settings").performClick()
        val intent = nextStartedActivity()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // fromParts builds a package: URI for the app, which the settings intent must carry.
        assertEquals(Uri.fromParts("package", app.packageName, null), intent.data)
    }

    @Test
    fun aTurkishStartOpensTheDataMigrationScreen() {
        chooseCountry("country_TR")
        // Granted before the first scenario closes, so the next start already has contacts access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Closing ends the first activity, so the launch below is a new start with the stored
        // country.
        compose.activityRule.scenario.close()
        // The next start of the app goes to the data migration first.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Next")
            compose.onNodeWithText("Next").performClick()
            // Nothing was prepared for the migration: the import says so, and the screen stays.
            waitForText("No prepared projects found")
        }
    }
}
