/*
 * Projects in the database: look-up, insertion, the list for the projects screen and the default
 * name of a new project. It is also the contact repository the app hands to project screens.
 */
package unnamed

import android.content.Context
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.projects.data.models.Project
import com.renrito.colorcatch.projects.data.models.ProjectUtilsKt

class ProjectRepository : ContactRepository {
    private val session: DaoSession get() = ColorcatchApplication.daoSession

    fun findById(id: Long?): Project? = id?.let { session.projectDao.load(it) as Project? }

    fun insert(project: Project) {
        session.projectDao.insert(project)
    }

    /** Most recently modified first. */
    @Suppress("UNCHECKED_CAST")
    fun getAllProjects(): List<Project> = ProjectUtilsKt.loadProjectsSortedByModification(session) as List<Project>

    /** "Project N", the next number not yet used by a project name. */
    fun newProjectName(context: Context): String = ProjectUtilsKt.nextDefaultName(Project(), context)
}
