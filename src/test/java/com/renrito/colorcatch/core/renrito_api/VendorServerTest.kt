/*
 * Checks the vendor-server flow: connecting a device starts the swatch update, each response code
 * maps to a titled dialog whose OK runs a retry callback, and a refused password is typed again
 * and saved to the data store. showStatus swaps the activity's content for an APIStatusDialog over
 * an APIScreen, both driven by one Compose state. It returns a setter so a test can push codes
 * into that state. The password test calls connectDevice first, because the address given there is
 * what the password dialog is expected to show.
 */
package com.renrito.colorcatch.core.renrito_api

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.core.renrito_api.domain.APIClient
import com.renrito.colorcatch.core.renrito_api.presentation.APIScreen
import com.renrito.colorcatch.core.renrito_api.presentation.APIStatusDialog
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.cxcolorcatch.CCDevice
import com.renrito.cxcolorcatch.CXColorcatchController
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiScreenViewModel
import unnamed.DefaultViewModel
import unnamed.PreferenceKeys

/** The vendor server's swatch update from a connected device, its status dialogs and the login. */
@RunWith(RobolectricTestRunner::class)
class VendorServerTest : AppTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Matches by substring with a 60 s limit, so a title is still found when it is part of a
     * longer text node.
     */
    private fun waitForText(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Matches whole text only, and fails through the timeout if a node with exactly this text is
     * still present after 10 s.
     */
    private fun assertGone(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    /** Shows the status dialog of the given code over the API screen, as MainActivity's content does. */
    private fun showStatus(initial: Int?, onRetry: () -> Unit = {}): (Int?) -> Unit {
        // This state is read inside the content lambda below, so assigning it from the returned
        // setter or from the dialog's OK recomposes the screen and shows or hides the dialog; null
        // means no dialog.
        var code by mutableStateOf(initial)
        compose.activityRule.scenario.onActivity {
            // Replaces what MainActivity composed, so only this dialog and screen are on screen
            // while the test runs.
            it.setContent {
                val state = remember { ApiScreenViewModel() }
                // The OK path runs onRetry first, then clears the code so the dialog leaves, then
                // dismisses the view model's own state.
                code?.let { shown -> APIStatusDialog(shown, state) { onRetry(); code = null; state.dismiss() } }
                APIScreen(state)
            }
        }
        // The setter writes the same delegated state, so calling it with a code shows that code's
        // dialog and calling it with null hides it.
        return { code = it }
    }

    @Test
    fun aConnectedDeviceStartsTheUpdateWhoseFailureIsShownUntilDismissed() {
        // The country picker being shown means MainActivity has started before onConnected is
        // called on it.
        waitForText("Select your country")
        compose.activityRule.scenario.onActivity { it.onConnected() }
        // No server can be reached: the check fails as an unknown host.
        waitForText("Network error")
        compose.onNodeWithText("OK").performClick()
        assertGone("Network error")
        // ViewModelProvider with the activity as owner returns the activity's existing
        // DefaultViewModel, so this reads the status the UI used; OK must have reset it to null.
        compose.activityRule.scenario.onActivity {
            assertNull(ViewModelProvider(it)[DefaultViewModel::class.java].apiStatus.value)
        }
    }

    @Test
    fun eachStatusCodeShowsItsDialogWhoseOkRetries() {
        var retries = 0
        // Starts with no dialog; every OK press increments retries, which the loop checks against
        // its index.
        val setCode = showStatus(null) { retries++ }
        val titles = listOf(
            APIClient.RESPONSE_UNKNOWN_HOST to "Network error",
            APIClient.RESPONSE_TIMEOUT to "Server timeout",
            APIClient.RESPONSE_EMPTY to "Network connection error",
            APIClient.RESPONSE_PARAMETER_ERROR to "Activation limit reached",
            APIClient.RESPONSE_BAD_SWATCH_ID to "Update failed",
            APIClient.RESPONSE_UNKNOWN_ERROR to "Update failed",
        )
        // Each step waits for its title to disappear before the next code is set, so the two codes
        // sharing "Update failed" are each seen afresh; at i = 4, for example, the fifth OK makes
        // retries 5.
        titles.forEachIndexed { i, (code, title) ->
            setCode(code)
            waitForText(title)
            compose.onNodeWithText("OK").performClick()
            assertGone(title)
            assertEquals(i + 1, retries)
        }
        // RESPONSE_NO_UPDATE is expected to show no dialog at all, hence zero OK buttons once the
        // UI is idle.
        setCode(APIClient.RESPONSE_NO_UPDATE)
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodesWithText("OK").fetchSemanticsNodes().size)
    }

    @Test
    fun aRefusedPasswordAsksForItAgainAndStoresIt() {
        // The same serial must appear in the password dialog and end up stored under
        // COLORCATCH_SN.
        connectDevice("62500001A")
        var retried = false
        showStatus(APIClient.RESPONSE_PASSWORD_ERROR) { retried = true }
        waitForText("The password does not match")
        waitForText("62500001A")

        // An empty password is refused.
        compose.onNodeWithText("OK").performClick()
        waitForText("Please enter password")
        // With the password dialog still open underneath, two OK nodes exist; index 1 is taken as
        // the prompt's own button.
        compose.onAllNodesWithText("OK")[1].performClick()
        assertGone("Please enter password")

        // The editable field is found by its "Password" label, since nothing has been typed into
        // it yet.
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput("secret")
        compose.onNodeWithText("OK").performClick()
        // The retry callback runs only after a password is accepted, so waiting on it puts the
        // store checks after that point.
        compose.waitUntil(10_000) { retried }
        runBlocking {
            assertEquals("62500001A", AppDataStore.getPreference(PreferenceKeys.COLORCATCH_SN))
            assertEquals("secret", AppDataStore.getPreference(PreferenceKeys.COLORCATCH_PASS))
        }
    }

    /** The controller's device, connected (the device itself is another stand-in's). */
    private fun connectDevice(address: String) {
        // Captured by the proxy's handler, so setState and getState share it across calls.
        var state = CCDevice.CCState.disconnected
        // A dynamic proxy implements the CCDevice interface; only the address and the state carry
        // data.
        val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CCDevice::class.java)) { _, method, args ->
            when (method.name) {
                "getAddress" -> address
                "getState" -> state
                "setState" -> { state = args!![0] as CCDevice.CCState; null }
                else -> mapOf(java.lang.Boolean.TYPE to false, Integer.TYPE to 0)[method.returnType]
            }
        } as CCDevice
        // The device is handed to the controller first and marked connected afterwards.
        CXColorcatchController.getInstance().prepareToConnect(device)
        CXColorcatchController.getInstance().setDeviceState(CCDevice.CCState.connected)
    }
}
