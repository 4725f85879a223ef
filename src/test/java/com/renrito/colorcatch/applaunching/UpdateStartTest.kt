package com.renrito.colorcatch.applaunching

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.settings.data.AppDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PreferenceKeys

/** A start after an update: the installation runs the data migrations from the stored version. */
@RunWith(RobolectricTestRunner::class)
class UpdateStartTest : AppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startAfterAnUpdateMigratesAndStoresTheNewVersion() {
        runBlocking { AppDataStore.setAppVersion(100014.0) }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(60_000) { compose.onAllNodesWithText("Select your country").fetchSemanticsNodes().isNotEmpty() }
            // The installation stores the version as its last step, which may end after the screen shows.
            compose.waitUntil(60_000) { storedVersion() == ColorcatchApplication.currentVersion() }
        }
        assertEquals(ColorcatchApplication.currentVersion(), storedVersion()!!, 0.0)
    }

    private fun storedVersion() = runBlocking { AppDataStore.getPreference(PreferenceKeys.APP_VERSION) }?.toDouble()
}
