/*
 * Holds the project list as a flow and creates new projects. When no project repository is given,
 * creation returns id 0 and nothing is stored, and the list falls back to sample projects.
 * Otherwise each stored project is wrapped, together with the contact repository, into its UI
 * state.
 */
package com.renrito.colorcatch.projects.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.projects.data.models.Project
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.ContactRepository
import unnamed.ProjectRepository
import unnamed.ProjectStorage
import unnamed.ProjectUiState
import unnamed.SampleProjectFactory

class ProjectsViewModel(
    private val projectRepository: ProjectRepository?,
    private val contactRepository: ContactRepository,
) : ViewModel() {

    private val projects = MutableStateFlow<List<ProjectUiState>>(emptyList())
    val projectsFlow: StateFlow<List<ProjectUiState>> = projects.asStateFlow()

    /**
     * Creates a new project, stores it and returns its id
     * */
    fun createProject(): Long {
        // Without a repository no project is built or stored, and 0 is returned as the id.
        val repository = projectRepository ?: return 0L
        val project = Project(
            repository.newProjectName(ColorcatchApplication.appContext)
        )
        // The project goes into the repository first and is then persisted through ProjectStorage,
        // and its id is returned afterwards.
        repository.insert(project)

        ProjectStorage.persist(project)
        return project.id
    }

    fun loadProjects() {
        viewModelScope.launch {
            val repo = projectRepository
            if (repo == null) {
                // Sample projects stand in for real data when there is no repository.
                projects.value = SampleProjectFactory.INSTANCE.sampleProjects()
            } else {
                val allProjects = repo.getAllProjects()
                // Every project receives the same contact repository when its UI state is built.
                projects.value = allProjects.map {
                    ProjectUiState(it, contactRepository)
                }
            }
        }
    }
}
