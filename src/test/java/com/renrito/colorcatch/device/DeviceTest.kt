/*
 * Runs the app from launch with NanoStandIn switched on and taps through connecting, calibrating,
 * measuring and painting. It then checks what the controller, the preferences, the toasts and the
 * screens end up with. start seeds the swatch catalogue, switches the device on and launches
 * MainActivity through AndroidHost. until advances AndroidHost time in 50 ms steps until a
 * condition holds, and tap and shows look for text in both AndroidHost dialogs and Compose nodes.
 * Most tests chain openDevicePanel and connectAndCalibrate, and leave switches the device off and
 * closes the host after each test.
 */
package com.renrito.colorcatch.device

import android.app.Application
import android.content.Intent
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.renrito.colorcatch.AndroidHost
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.cxcolorcatch.CCDevice
import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.cxcolorcatch.MeasurementSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.NanoStandIn
import unnamed.SwatchCsvImporter

/** The device's jobs from the app's start, with the stand-in as the user's device. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DeviceTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val controller get() = CXColorcatchController.getInstance()
    /**
     * The preference file holding the remembered serial and the connected flag; the
     * remembered-device test writes into it before start.
     */
    private val bluetoothSettings get() = app.getSharedPreferences("bluetoothSettings", Context.MODE_PRIVATE)
    /**
     * Set by start and read by leave, so a test that never calls start leaves nothing to switch
     * off.
     */
    private var device: NanoStandIn? = null

    @After
    fun leave() {
        device?.switchOff()
        AndroidHost.close()
    }

    /** The device catalogue in the database, the stand-in on with its window on [colour], the app started. */
    private fun start(colour: Int) {
        val csv = javaClass.getResource("/catalogue/device.csv")!!.readText()
        // The import must succeed before the app starts, since the measuring tests expect
        // catalogue names such as "Fern".
        assertTrue(SwatchCsvImporter.importSwatch(1, csv, Swatch.Status.Enabled.value, null).success)
        device = NanoStandIn.switchOn(app, colour)
        AndroidHost.launch(Intent(app, MainActivity::class.java))
    }

    /**
     * Fails after 120 s with the current dialog text in the message; Compose idling is skipped
     * unless MainActivity is on top.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "waited in vain for $what; dialog: " + AndroidHost.dialogText() }
            if (AndroidHost.top() is MainActivity) compose.waitForIdle()
            AndroidHost.step(50)
        }
    }

    /**
     * With atLeastOneRootRequired = false, the check returns false instead of failing while no
     * Compose root exists, for example when another activity is on top.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()

    /** Taps [text] in the app's dialog, or on the screen once it has settled there (by its click action: without native graphics text measures nothing). */
    private fun tap(text: String) {
        var inDialog = false
        // Dialogs are tried first on each pass, and inDialog records whether the tap already
        // happened there.
        until(text) { AndroidHost.tapDialog(text).also { inDialog = it } || compose.onAllNodesWithText(text).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty() }
        if (!inDialog) {
            // Ten rounds of idling plus 100 ms steps (1 s of host time) let the screen settle
            // before the click is sent.
            repeat(10) { compose.waitForIdle(); AndroidHost.step(100) }
            compose.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        }
    }

    private fun openDevicePanel() {
        tap("Malaysia")
        tap("New sample")
    }

    private fun connectAndCalibrate() {
        tap("Colorcatch connect your colorcatch")
        tap("NANO ${NanoStandIn.SERIAL}")
        // The window is closed for the calibration and opened again only once the device is
        // connected and the host is no longer busy.
        device!!.setWindowClosed(true)
        tap("Nano calibrate")
        until("connected") { controller.device?.state == CCDevice.CCState.connected && !AndroidHost.busy() }
        device!!.setWindowClosed(false)
        // The connection starts the catalogue update, which no server answers; the person dismisses its status.
        until("the update's status") { shows("Network error") }
        tap("OK")
    }

    @Test
    fun theAppStartRegistersTheShippedModelAndStartsTheSession() {
        start(0x7FA34C)
        until("the session") { controller.sessionStarted }
        // Exactly one model is registered at start: CC4POLBLE.
        assertEquals(listOf(CCDevice.ColorcatchModel.CC4POLBLE), MeasurementSettings.registry.map { it.model })
        val alias = ComponentName(app.packageName, "alias.CXColorcatchActivity")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(alias))
    }

    @Test
    fun theConnectButtonFindsTheDeviceCalibratesItAndRemembersIt() {
        start(0x7FA34C)
        openDevicePanel()
        connectAndCalibrate()
        assertEquals("Device ready", ShadowToast.getTextOfLatestToast())
        assertEquals(NanoStandIn.SERIAL, bluetoothSettings.getString("com.renrito.cc4bleserialnumber", null))
        // A timestamp above 0 is expected on the device after connecting and calibrating.
        assertTrue(controller.device.timestamp > 0)
        until("the capture button") { compose.onAllNodesWithContentDescription("Capture").fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty() }
    }

    @Test
    fun aRememberedDeviceConnectsByItselfAtTheNextStart() {
        // The serial, the connected flag and a last-calibration time of now are written before
        // start, and the device then reaches connected with no tap at all.
        bluetoothSettings.edit().putString("com.renrito.cc4bleserialnumber", NanoStandIn.SERIAL)
            .putBoolean("com.renrito.cc4blehasconnected", true).commit()
        app.getSharedPreferences("calibrationSettings", Context.MODE_PRIVATE).edit()
            .putLong("com.renrito.colorcatch4.${NanoStandIn.SERIAL}.V2.LastCalibrationTime", System.currentTimeMillis()).commit()
        start(0x7FA34C)
        until("connected") { controller.device?.state == CCDevice.CCState.connected }
        assertEquals(NanoStandIn.SERIAL, controller.device.address)
        // The connection reaches MainActivity, which starts the catalogue update; no server answers.
        until("the update's status") { shows("Network error") }
    }

    @Test
    fun inThePaintingScreenTheDeviceButtonPaintsTheAreaWithTheClosestCatalogueColour() {
        start(0x7FA34C)
        openDevicePanel()
        connectAndCalibrate()
        (AndroidHost.top() as MainActivity).onBackPressedDispatcher.onBackPressed()
        tap("Try our paintable photos")
        tap("Living room")
        until("the album") { compose.onAllNodesWithTag("PrePaintAlbumView").fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty() }
        // At xhdpi (2 px per dp) the click lands at 180 × 80 px inside the album view.
        compose.onNodeWithTag("PrePaintAlbumView").performTouchInput { click(Offset(90.dp.toPx(), 40.dp.toPx())) }
        tap("Visualize")
        until("the painting screen") { shows("Area 1") }
        // The device's button on the painting screen is expected to paint Area 1 with the closest
        // catalogue colour, named "Fern".
        device!!.pressButton()
        until("the measured colour") { shows("Fern") }
    }

    @Test
    fun calibratingOnADarkSurfaceFailsAndSaysSo() {
        // The window is never closed here and shows a dark colour; the test expects calibration to
        // fail and the device to stay in connecting.
        start(0x202020)
        openDevicePanel()
        tap("Colorcatch connect your colorcatch")
        tap("NANO ${NanoStandIn.SERIAL}")
        tap("Nano calibrate")
        until("the failure") { AndroidHost.dialogText().contains("Nano calibration failed") }
        assertEquals(CCDevice.CCState.connecting, controller.device.state)
    }

    @Test
    fun theDeviceButtonMeasuresTheColourWithItsClosestCatalogueColours() {
        start(0x7FA34C)
        openDevicePanel()
        connectAndCalibrate()
        // The first press starts live video measuring; the second press takes the measurement.
        device!!.pressButton()
        until("the live picture") { controller.device.state == CCDevice.CCState.videoMeasuring }
        device!!.pressButton()
        until("the measurement") { shows("sRGB:") }
        val text = compose.onAllNodesWithText("sRGB:", substring = true).fetchSemanticsNodes()[0].config
            .let { it[androidx.compose.ui.semantics.SemanticsProperties.Text][0].text }
        // The three numbers after "sRGB:" are read from the first matching node's text.
        val rgb = Regex("sRGB: (\\d+) (\\d+) (\\d+)").find(text)!!.groupValues.drop(1).map { it.toInt() }
        // 0x7FA34C splits into 127, 163 and 76; each measured channel may differ by at most 3.
        listOf(127, 163, 76).zip(rgb).forEach { (set, measured) -> assertEquals(set.toDouble(), measured.toDouble(), 3.0) }
        assertTrue(shows("Fern"))
    }

    @Test
    fun batteryAndInfoShowAndTheDeviceSwitchedOffDisconnects() {
        start(0x7FA34C)
        openDevicePanel()
        connectAndCalibrate()
        // The info toggle is found by content description and clicked through its semantics
        // action.
        compose.onAllNodesWithContentDescription("Toggle Info")[0].performSemanticsAction(SemanticsActions.OnClick)
        until("the info") { shows("Battery: 87%") }
        assertTrue(shows("Serial number: ${NanoStandIn.SERIAL}"))
        assertTrue(shows("Model: NANO 2 BLE"))
        tap("OK")
        // Switching the device off must bring the connect button back and clear the controller's
        // device.
        device!!.switchOff()
        until("the connect button again") { shows("Colorcatch connect your colorcatch") }
        assertEquals(null, controller.device)
    }
}
