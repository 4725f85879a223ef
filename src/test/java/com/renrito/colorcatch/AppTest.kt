package com.renrito.colorcatch

import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.cxcolorcatch.MeasurementSettings
import org.junit.Rule
import org.junit.rules.ExternalResource

/**
 * Base of the tests that start the app. Android starts the application once a process; Robolectric
 * starts it once a test in the same JVM, so the device controller that its onCreate initialises
 * and the modes it registers are released after each test, once every activity has closed.
 */
abstract class AppTest {
    @get:Rule(order = Int.MIN_VALUE)
    val releaseController = object : ExternalResource() {
        override fun after() {
            CXColorcatchController.instance = null
            MeasurementSettings.registry.clear()
        }
    }
}
