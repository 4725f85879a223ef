/*
 * Drives a CC4Device directly to check two protocol behaviours. First, a reply the driver does not
 * recognise keeps it waiting instead of starting the next queued job. Second, an image frame split
 * across reads is still put back together. The first test captures writes in an in-memory sink.
 * The second runs a real communication thread over a Robolectric Bluetooth socket whose input the
 * test feeds.
 */
package com.renrito.colorcatch.device

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import androidx.test.core.app.ApplicationProvider
import com.renrito.colorcatch.AppTest
import com.renrito.cxcolorcatch.CC4Device
import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.cxcolorcatch.LedMode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BleWriteSink
import unnamed.BluetoothCommunicationThread
import java.io.ByteArrayOutputStream

/** The rules of the device's byte protocol that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class DeviceProtocolTest : AppTest() {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val controller get() = CXColorcatchController.getInstance()

    /** What the driver writes to the device. */
    private class Sink : BleWriteSink {
        // Every byte the device writes is appended here in order, so a test can compare the whole
        // write history at once.
        val written = ByteArrayOutputStream()
        override fun addByte(value: Byte) = written.write(value.toInt())
        override fun addBytes(data: ByteArray) = written.write(data, 0, data.size)
        override fun flushBuffer() {}
        override fun setMtu(size: Int) {}
    }

    @Test
    fun anUnknownReplyLeavesTheDeviceBusyUntilAKnownOneArrives() {
        val sink = Sink()
        val device = CC4Device("623000005", "4.5.0", "4.5.0", "NANO", controller, sink, app)
        var done = 0
        device.setLed(LedMode.MODE_9_LEDS) { done++ }
        // After this unrecognised reply the first job stays open, so the next setLed is only
        // queued and writes nothing yet, as the two-byte check shows.
        device.sendData(byteArrayOf(0x55))
        device.setLed(LedMode.MODE_9_LEDS) { done++ }
        assertArrayEquals(byteArrayOf(0xA1.toByte(), 4), sink.written.toByteArray())
        // Only after these two known reads does the first job finish and the queued one write its
        // byte; done being 1 shows that just one callback has run.
        device.sendData(byteArrayOf(0x21))
        device.sendData(byteArrayOf(1, 0))
        assertArrayEquals(byteArrayOf(0xA1.toByte(), 4, 0x86.toByte()), sink.written.toByteArray())
        assertEquals(1, done)
    }

    @Test
    fun aFrameWhosePixelsArriveBeforeItsStatusByteIsReassembledWhole() {
        // The permission is granted before the adapter and the remote device are used.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val socket = adapter.getRemoteDevice("C9:75:2D:26:33:7F").createInsecureL2capChannel(128)
        val manager = controller.bleSessionManager
        // The thread reads from the socket the feeder writes to. It is stored on the manager
        // before the device is built with that manager as its writer.
        manager.communicationThread = BluetoothCommunicationThread(manager, socket).also { it.start() }
        val device = CC4Device("623000005", "4.5.0", "4.5.0", "NANO", controller, manager, app)
        controller.ccDevice = device
        var received = false
        device.startImageCapture { received = true }

        val feeder = shadowOf(socket).inputStreamFeeder
        // 224 × 224 = 50,176 pixel bytes arrive first; the 300 ms pause lets them be read before
        // the lone status byte follows.
        feeder.write(ByteArray(224 * 224) { 100 })
        feeder.flush()
        Thread.sleep(300)
        feeder.write(0)
        feeder.flush()
        // Polls for up to 5 s for the capture callback; errorCount 0 shows the split frame caused
        // no error.
        val end = System.currentTimeMillis() + 5_000
        while (!received && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(received)
        assertEquals(0, device.errorCount)
    }
}
