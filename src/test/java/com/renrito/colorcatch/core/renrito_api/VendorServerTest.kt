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
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.catalogue.catalogueCsv
import com.renrito.colorcatch.catalogue.colorRow
import com.renrito.colorcatch.core.renrito_api.domain.APIClient
import com.renrito.colorcatch.core.renrito_api.domain.CheckCallback
import com.renrito.colorcatch.core.renrito_api.domain.UpdateCallback
import com.renrito.colorcatch.core.renrito_api.presentation.APIScreen
import com.renrito.colorcatch.core.renrito_api.presentation.APIStatusDialog
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.cxcolorcatch.CCDevice
import com.renrito.cxcolorcatch.CXColorcatchController
import java.io.IOException
import java.io.InterruptedIOException
import java.lang.reflect.Proxy
import java.net.UnknownHostException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiScreenViewModel
import unnamed.DefaultViewModel
import unnamed.PreferenceKeys
import unnamed.ResponseCallback
import unnamed.SwatchCsvImporter

/** The vendor server's swatch update: its start from a connected device, the replies, the dialogs and the login. */
@RunWith(RobolectricTestRunner::class)
class VendorServerTest : AppTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val request = Request.Builder().url("https://vendor.invalid/").build()
    private val call = OkHttpClient().newCall(request)

    private fun reply(body: String) = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
        .code(200).message("OK").body(body.toResponseBody()).build()

    /** Records what a request reports. */
    private class Recorder : ResponseCallback {
        val results = mutableListOf<Pair<Int, String>>()
        val failures = mutableListOf<Int>()
        override fun onResult(code: Int, body: String) { results += code to body }
        override fun onFailure(code: Int) { failures += code }
    }

    private fun waitForText(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun assertGone(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    /** Shows the status dialog of the given code over the API screen, as MainActivity's content does. */
    private fun showStatus(initial: Int?, onRetry: () -> Unit = {}): (Int?) -> Unit {
        var code by mutableStateOf(initial)
        compose.activityRule.scenario.onActivity {
            it.setContent {
                val state = remember { ApiScreenViewModel() }
                code?.let { shown -> APIStatusDialog(shown, state) { onRetry(); code = null; state.dismiss() } }
                APIScreen(state)
            }
        }
        return { code = it }
    }

    @Test
    fun aConnectedDeviceStartsTheUpdateWhoseFailureIsShownUntilDismissed() {
        waitForText("Select your country")
        compose.activityRule.scenario.onActivity { it.onConnected() }
        // No server can be reached: the check fails as an unknown host.
        waitForText("Network error")
        compose.onNodeWithText("OK").performClick()
        assertGone("Network error")
        compose.activityRule.scenario.onActivity {
            assertNull(ViewModelProvider(it)[DefaultViewModel::class.java].apiStatus.value)
        }
    }

    @Test
    fun checkRepliesAndFailuresGiveTheirCodes() {
        val client = APIClient()
        val replies = mapOf(
            "Error:01 bad password" to APIClient.RESPONSE_PASSWORD_ERROR,
            "Error:02" to APIClient.RESPONSE_BAD_SWATCH_ID,
            "Error:03" to APIClient.RESPONSE_PARAMETER_ERROR,
            "Error:09" to APIClient.RESPONSE_UNKNOWN_ERROR,
            "" to APIClient.RESPONSE_EMPTY,
            "Error:00" to APIClient.RESPONSE_NO_UPDATE,
            "12>1700000000000>x>true" to APIClient.RESPONSE_NO_UPDATE,
        )
        val recorder = Recorder()
        replies.keys.forEach { CheckCallback(recorder, client).onResponse(call, reply(it)) }
        assertEquals(replies.toList(), recorder.results.map { (code, body) -> body to code })

        listOf(UnknownHostException(), InterruptedIOException(), IOException()).forEach {
            CheckCallback(recorder, client).onFailure(call, it)
        }
        assertEquals(
            listOf(APIClient.RESPONSE_UNKNOWN_HOST, APIClient.RESPONSE_TIMEOUT, APIClient.RESPONSE_UNKNOWN_ERROR),
            recorder.failures,
        )
    }

    @Test
    fun swatchListAsksForMissingAndOutdatedSwatches() {
        fun install(id: Int, status: Swatch.Status) =
            SwatchCsvImporter.importSwatch(id, catalogueCsv(colorRow("Red", "1", "0")), status.value, null)
        install(9101, Swatch.Status.Enabled)
        install(9102, Swatch.Status.Disabled)
        install(9103, Swatch.Status.Imported)
        val later = System.currentTimeMillis() + 3_600_000

        assertEquals(
            mapOf(9100 to true, 9103 to true),
            APIClient.parseSwatchList("9100>1,9101>1,9102>$later,9103>1", false),
        )
        assertEquals(mapOf(9101 to true), APIClient.parseSwatchList("9101>$later", false))
        // Forced, swatches missing here are not asked for.
        assertEquals(emptyMap<Int, Boolean>(), APIClient.parseSwatchList("9100>1", true))
    }

    @Test
    fun updateRepliesInstallTheSwatchesAndTheLastOneReports() {
        val batch = mutableMapOf(9200 to true, 9201 to true)
        val counter = Ref.IntRef()
        val names = StringBuilder()
        val recorder = Recorder()
        fun callback(id: Int) = UpdateCallback(counter, batch, recorder, names, APIClient(), id, true)

        callback(9200).onResponse(call, reply(catalogueCsv(colorRow("Red", "1", "0"))))
        assertEquals(emptyList<Pair<Int, String>>(), recorder.results)
        callback(9201).onFailure(call, UnknownHostException())

        assertEquals(listOf(APIClient.RESPONSE_UNKNOWN_HOST to "\nTest Fan: 1 colors (New)"), recorder.results)
        val swatch = Swatch.findByServerId(9200, ColorcatchApplication.daoSession)
        assertEquals(Swatch.Status.Enabled.value, swatch.status)

        // Unforced, a shop swatch that the server confirms is activated.
        swatch.status = Swatch.Status.Shop.value
        swatch.update()
        assertEquals("\nTest Fan (Update)", APIClient.installUpdate("", 9200, false))
        assertEquals(Swatch.Status.ActivateFromWeb.value, Swatch.findByServerId(9200, ColorcatchApplication.daoSession).status)
    }

    @Test
    fun eachStatusCodeShowsItsDialogWhoseOkRetries() {
        var retries = 0
        val setCode = showStatus(null) { retries++ }
        val titles = listOf(
            APIClient.RESPONSE_UNKNOWN_HOST to "Network error",
            APIClient.RESPONSE_TIMEOUT to "Server timeout",
            APIClient.RESPONSE_EMPTY to "Network connection error",
            APIClient.RESPONSE_PARAMETER_ERROR to "Activation limit reached",
            APIClient.RESPONSE_BAD_SWATCH_ID to "Update failed",
            APIClient.RESPONSE_UNKNOWN_ERROR to "Update failed",
        )
        titles.forEachIndexed { i, (code, title) ->
            setCode(code)
            waitForText(title)
            compose.onNodeWithText("OK").performClick()
            assertGone(title)
            assertEquals(i + 1, retries)
        }
        setCode(APIClient.RESPONSE_NO_UPDATE)
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodesWithText("OK").fetchSemanticsNodes().size)
    }

    @Test
    fun aRefusedPasswordAsksForItAgainAndStoresIt() {
        connectDevice("62500001A")
        var retried = false
        showStatus(APIClient.RESPONSE_PASSWORD_ERROR) { retried = true }
        waitForText("The password does not match")
        waitForText("62500001A")

        // An empty password is refused.
        compose.onNodeWithText("OK").performClick()
        waitForText("Please enter password")
        compose.onAllNodesWithText("OK")[1].performClick()
        assertGone("Please enter password")

        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput("secret")
        compose.onNodeWithText("OK").performClick()
        compose.waitUntil(10_000) { retried }
        runBlocking {
            assertEquals("62500001A", AppDataStore.getPreference(PreferenceKeys.COLORCATCH_SN))
            assertEquals("secret", AppDataStore.getPreference(PreferenceKeys.COLORCATCH_PASS))
        }
    }

    /** The controller's device, connected (the device itself is another stand-in's). */
    private fun connectDevice(address: String) {
        var state = CCDevice.CCState.disconnected
        val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CCDevice::class.java)) { _, method, args ->
            when (method.name) {
                "getAddress" -> address
                "getState" -> state
                "setState" -> { state = args!![0] as CCDevice.CCState; null }
                else -> mapOf(java.lang.Boolean.TYPE to false, Integer.TYPE to 0)[method.returnType]
            }
        } as CCDevice
        CXColorcatchController.getInstance().prepareToConnect(device)
        CXColorcatchController.getInstance().setDeviceState(CCDevice.CCState.connected)
    }
}
