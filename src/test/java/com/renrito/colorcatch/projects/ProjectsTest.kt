package com.renrito.colorcatch.projects

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ProjectRepository

/** The "My colors" tab as a user drives it from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ProjectsTest : AppTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Chooses the country on the first start, then opens the "My colors" tab. */
    private fun openMyColors() {
        waitForText("Select your country")
        compose.onNodeWithTag("country_MY").performClick()
        waitForText("Color visualizer")
        compose.onNodeWithTag("tab_projects").performClick()
    }

    /** Creates a project with the floating button; the project screen opens. */
    private fun newProject() {
        compose.onNodeWithContentDescription("New project").performClick()
        waitForText("Add a contact")
    }

    @Test
    fun theFloatingButtonCreatesAProjectThatTheListThenShows() {
        openMyColors()
        waitForText("Living an inspired life")
        newProject()
        assertEquals(listOf("Project 1"), ProjectRepository().getAllProjects().map { it.name })
        Espresso.pressBack()
        waitForText("Project 1")
        compose.onNodeWithTag("project_card_0").performClick()
        waitForText("Add a contact")
    }
}
