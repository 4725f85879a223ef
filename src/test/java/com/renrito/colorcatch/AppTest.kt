package com.renrito.colorcatch

import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.cxcolorcatch.MeasurementSettings
import org.junit.After

/**
 * Base of the tests that start the app. Android starts the application once a process; Robolectric
 * starts it once a test in the same JVM, so the device controller that its onCreate initialises
 * and the modes it registers are released after each test.
 */
abstract class AppTest {
    @After
    fun releaseController() {
        CXColorcatchController.instance = null
        MeasurementSettings.registry.clear()
    }
}
