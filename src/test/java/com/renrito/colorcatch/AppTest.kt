package com.renrito.colorcatch

import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.cxcolorcatch.MeasurementSettings
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.util.ReflectionHelpers

/**
 * Base of the tests that start the app. Android starts the application once a process; Robolectric
 * starts it once a test in the same JVM, so the device controller that its onCreate initialises
 * and the modes it registers, the FileProvider's folders and WorkManager, are released after each test, once
 * every activity has closed.
 */
abstract class AppTest {
    @get:Rule(order = Int.MIN_VALUE)
    val releaseController = object : ExternalResource() {
        override fun after() {
            CXColorcatchController.instance = null
            MeasurementSettings.registry.clear()
            // The FileProvider keeps each authority's folders for the process; each test has its own.
            ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
            // WorkManager too: the next test's application starts its own, with its own context.
            WorkManagerImpl.setDelegate(null)
            ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        }
    }
}
