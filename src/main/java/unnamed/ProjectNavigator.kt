/*
 * Analytics of moving between projects and pages: the project being worked on, events and opened
 * links. No analytics service is bundled, so each event is written to the log.
 */
package unnamed

import android.util.Log
import com.renrito.colorcatch.projects.data.models.Project

object ProjectNavigator {
    @JvmField
    val instance: ProjectNavigator = this

    /** Id of the project the user opened last, null when none is open. */
    var currentProjectId: Long? = null
        private set

    fun trackEvent(name: String, category: String) {
        Log.i("ProjectNavigator", "event $name ($category)")
    }

    fun openUrl(url: String, category: String) {
        Log.i("ProjectNavigator", "open $url ($category)")
    }

    fun setCurrentProject(project: ProjectUiState) {
        currentProjectId = project.id
        Log.i("ProjectNavigator", "project opened ${project.id} ${project.name}")
    }

    fun onProjectClosed(project: Project) {
        if (currentProjectId == project.id) currentProjectId = null
        Log.i("ProjectNavigator", "project closed ${project.id} ${project.name}")
    }
}
