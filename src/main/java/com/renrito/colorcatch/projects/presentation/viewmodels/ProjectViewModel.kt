/*
 * Holds one project being edited and publishes its screen state as a StateFlow. loadProject must
 * run first: it fills the private project field from the repository and publishes a ProjectUiState
 * built from the loaded project. Edit commands then change that in-memory project and publish
 * either a freshly built state or a copy of the current one with one part replaced. Every
 * repository is nullable, and when one is null the step that needs it does nothing. Share methods
 * look the item up when called, then render, write to cache and share inside a coroutine on the
 * scope the caller passes.
 */
package com.renrito.colorcatch.projects.presentation.viewmodels

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.core.import_export.domain.ExportProject
import com.renrito.colorcatch.projects.data.models.Project
import com.renrito.colorcatch.projects.data.models.ProjectUtilsKt
import com.renrito.core.contact.data.models.Contact
import com.renrito.core.location.data.models.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AudioEvent
import unnamed.ColorSampleRenderer
import unnamed.ColorSampleUiState
import unnamed.ColorSampleRepository
import unnamed.ContactRepository
import unnamed.FileIntents
import unnamed.ImageScaler
import unnamed.ImageShareUtils
import unnamed.PdfShareUtils
import unnamed.Photo
import unnamed.PhotoRepository
import unnamed.ProjectRepository
import unnamed.ProjectUiState
import unnamed.ProjectUiStateDefaults
import java.util.Objects

class ProjectViewModel(
    private val _projectRepository: ProjectRepository?,
    private val _colorSampleRepository: ColorSampleRepository?,
    private val _photoRepository: PhotoRepository?,
    private val _contactRepository: ContactRepository?,
) : ViewModel() {
    /**
     * Starts as null, and becomes null again when a load finds no project; the commands that check
     * state return early while it is null.
     */
    private val mutableState = MutableStateFlow<ProjectUiState?>(null)
    val state: StateFlow<ProjectUiState?> = mutableState.asStateFlow()

    /**
     * Working object that the edit methods change; state is a snapshot rebuilt or copied after
     * each change. It stays null until loadProject's coroutine has assigned it, so edits made
     * before then change nothing.
     */
    private var project: Project? = null

    /**
     * A null id does nothing at all. Without a project repository the default state is published
     * while the project field stays null, so later edits to the project have no effect.
     */
    fun loadProject(projectId: Long?) {
        projectId?.let {
            viewModelScope.launch {
                if (_projectRepository != null) {
                    project = _projectRepository.findById(it)

                    val project = _projectRepository.findById(it)
                    // A null lookup publishes null state rather than the defaults.
                    mutableState.value = project?.let { loaded -> ProjectUiState(loaded, _contactRepository) }
                } else {
                    mutableState.value = ProjectUiStateDefaults.create()
                }
            }
        }
    }

    /**
     * Returns a fresh repository lookup by the id held in state, not the in-memory field; it gives
     * null when no state is published or there is no project repository.
     */
    fun getProject(): Project? {
        return state.value?.let {
            _projectRepository?.findById(it.projectId)
        }
    }

    // --- Project commands ---

    fun renameProject(projectName: String) {
        // Renaming is ignored until some state has been published.
        state.value?.let {
            project?.name = projectName
            project?.touch()
            mutableState.value = project?.let { ProjectUiState(it, _contactRepository) }
        }
    }

    fun updateNotes(note: String) {
        // Blank text is stored as null, so "   " clears the notes just like "" does.
        val notes: String? = if (note.isBlank()) null else note

        project?.notes = notes
        project?.touch()
        mutableState.value = project?.let { ProjectUiState(it, _contactRepository) }
    }

    /**
     * Both branches keep the rest of the state by copying it and replace only the contact part. An
     * empty contact clears the stored id and shows the details of Contact.empty(). touch runs
     * after either branch.
     */
    fun updateContact(contact: Contact) {
        if (contact.isNotEmpty) {
            project?.contactIdentifier = contact.id
            mutableState.value = mutableState.value?.copy(contact = contact.toDetails())
        } else {
            project?.contactIdentifier = null
            mutableState.value = mutableState.value?.copy(contact = Contact.empty().toDetails())
        }
        project?.touch()
    }

    fun updateLocation(location: Location) {
        Objects.toString(location)
        // An empty location falls through to clearLocation, so it clears every location field
        // rather than writing empty values.
        if (location.isNotEmpty) {
            if (project != null) {
                project?.locationStreet1 = location.street
                project?.locationStreet2 = location.street2
                project?.locationCP = location.postalCode
                project?.locationState = location.state
                project?.locationCity = location.city
                project?.locationCountry = location.countryISOCode
                project?.locationLatitude = location.latitude
                project?.locationLongitude = location.longitude
                project?.touch()
                // Only the location part of the state is replaced; the project fields above are
                // not rebuilt into a new ProjectUiState.
                mutableState.value = mutableState.value?.copy(location = location.toSnapshot())
            }
        } else {
            clearLocation()
        }
        location.toString()
    }

    /**
     * Does nothing when no project is loaded. Otherwise it nulls all eight location fields,
     * coordinates included, and shows the snapshot of Location.empty().
     */
    fun clearLocation() {
        if (project != null) {
            project?.locationStreet1 = null
            project?.locationStreet2 = null
            project?.locationCP = null
            project?.locationState = null
            project?.locationCity = null
            project?.locationCountry = null
            project?.locationLatitude = null
            project?.locationLongitude = null
            project?.touch()
            mutableState.value = mutableState.value?.copy(location = Location.empty().toSnapshot())
        }
    }

    /**
     * Throws NullPointerException when the photo repository is null or no photo has that id. The
     * project's attachments are reset before the id is returned.
     */
    fun getPhotoId(photoID: Long, context: Context): Long {
        val photo: Photo? = _photoRepository?.findById(photoID)?.attachContext(context)
        project?.resetAttachments()
        return photo!!.id
    }

    /**
     * A photo that is not found is skipped, but the project is still touched and the state
     * rebuilt.
     */
    fun deletePhoto(photoID: Long) {
        state.value?.let {
            val photo = _photoRepository?.findById(photoID)
            photo?.delete()
            project?.touch()
            project?.resetAttachments()
            mutableState.value = project?.let { ProjectUiState(it, _contactRepository) }
        }
    }

    /**
     * Same flow as deletePhoto, except that it resets the project's color samples instead of its
     * attachments. The sample goes with its colours.
     */
    fun deleteColorSample(colorSampleID: Long) {
        state.value?.let {
            val colorSample = _colorSampleRepository?.findById(colorSampleID)
            colorSample?.deleteWithColors()
            project?.touch()
            project?.resetColorSamples()
            mutableState.value = project?.let { ProjectUiState(it, _contactRepository) }
        }
    }

    /**
     * Only Created and Deleted change the stored voice note file name. Recording, playback and
     * pause events still lead to touch and a rebuilt state below.
     */
    fun onAudioEvent(audioEvent: AudioEvent, currentFileName: String?) {
        when (audioEvent) {
            is AudioEvent.Created -> {
                project?.voiceNoteFileName = currentFileName
                Log.e("ProjectViewModel", "audio created : " + currentFileName)
            }
            is AudioEvent.Deleted -> {
                project?.voiceNoteFileName = null
                Log.e("ProjectViewModel", "audio deleted : " + currentFileName)
            }
            is AudioEvent.Recording, is AudioEvent.Playback, is AudioEvent.Paused -> {
                // Ignore
            }
        }
        project?.touch()
        mutableState.value = project?.let { ProjectUiState(it, _contactRepository) }
    }

    /**
     * When no sample has that id, colorSample is null and the Photo is still built and saved with
     * it. The state is not republished here.
     */
    fun savePhotoToSample(bitmap: Bitmap, colorSampleId: Long, context: Context): Long {
        val processedBitmap = ImageScaler.scaleDown(bitmap, 1920)
        // The photo is bound to a Photo-type copy of the sample rather than to the sample itself.
        val colorSample = _colorSampleRepository?.findById(colorSampleId)
            ?.duplicate(ColorSample.SampleType.Photo.value, false, false)
        val photo = Photo(project, processedBitmap, colorSample, context)
        _photoRepository?.save(photo)
        project?.resetAttachments()
        return photo.id
    }

    // --- ColorSample edit entry point ---

    /**
     * Creates a new ColorSample for this project and prepares the edit UI state,
     * or returns null when no project is loaded:
     * - creates ColorSample(SampleType.Projects)
     * - binds to current project id
     * - saves to repository
     * - resets project's colorSamples
     * - initializes ColorSampleUiState(colorSample, 0)
     */
    fun createProjectColorSample(): ColorSampleUiState? {
        // Both a published state and a loaded project are required; either one missing returns
        // null and creates nothing.
        state.value ?: return null
        val currentProject = project ?: return null

        val colorSample = ColorSample(ColorSample.SampleType.Projects.value)
        // The project id is set before saving so that the stored sample already belongs to the
        // project.
        colorSample.projectId = currentProject.id
        _colorSampleRepository?.save(colorSample)
        currentProject.resetColorSamples()

        return ColorSampleUiState(colorSample, 0)
    }

    // --- Project-level photo attach logic ---

    /**
     * Adds a photo to the project:
     * - scales the bitmap (1920)
     * - reuses a copy of the last photo's ColorSample when available
     * - otherwise falls back to the last color sample
     * - otherwise creates a new Photo sample and saves it
     * - creates the Photo and saves it
     * - resets the project's photos
     */
    fun addPhoto(bitmap: Bitmap, context: Context): Long {
        val processedBitmap = ImageScaler.scaleDown(bitmap, 1920)
        // Throws NullPointerException when no project has been loaded.
        val currentProject = project!!

        val colorSample: ColorSample =
            when {
                currentProject.attachments.size > 0 -> {
                    val lastPhoto = currentProject.attachments.last()
                    // The copy is not saved here; only the new sample in the last branch is saved
                    // before the Photo is built.
                    lastPhoto.maskColorSample.duplicate(
                        ColorSample.SampleType.Photo.value,
                        false,
                        true,
                    )
                }
                currentProject.colorSamples.size > 0 -> {
                    // This branch reuses the existing sample object itself, not a copy, so the new
                    // photo shares it with the project.
                    currentProject.colorSamples.last()
                }
                else -> {
                    val s = ColorSample(ColorSample.SampleType.Photo.value)
                    _colorSampleRepository?.save(s)
                    s
                }
            }

        // Passes the same nullable field that currentProject was taken from, which is non-null at
        // this point.
        val photo = Photo(project, processedBitmap, colorSample, context)
        _photoRepository?.save(photo)
        project?.resetAttachments()

        return photo.id
    }

    // --- Export / share ---

    fun shareProjectAsPDF(context: Context, scope: CoroutineScope) {
        // The project is fetched before launching, so the method returns at once when nothing is
        // loaded or there is no project repository.
        val currentProject = getProject() ?: return
        scope.launch {
            val bytes = PdfShareUtils.buildProjectPdf(currentProject)
            // Spaces become underscores, so a name such as "My Project" is written as
            // "My_Project".
            val fileName = ProjectUtilsKt.nextDefaultName(currentProject, context).replace(" ", "_")
            val pdfFile = PdfShareUtils.writePdfToCache(context, bytes, fileName)
            PdfShareUtils.sharePdfFile(context, pdfFile)
        }
    }

    /**
     * Failures are only printed: a null export result and any thrown Exception both end without
     * sharing anything.
     */
    fun shareProjectAsExchangeFile(context: Context, scope: CoroutineScope) {
        val projectToShare = getProject() ?: return
        scope.launch {
            try {
                val exportFile = ExportProject.execute(context, projectToShare)
                if (exportFile != null) {
                    val shareIntent = FileIntents.createIntent(context, exportFile)
                    context.startActivity(shareIntent)
                } else {
                    println("Failed to export the project.")
                }
            } catch (e: Exception) {
                println("Error exporting project: ${e.message}")
            }
        }
    }

    /**
     * The file name is taken from the sample's own project, not from the project loaded in this
     * view model.
     */
    fun shareColorSampleAsPDF(colorSampleID: Long, context: Context, scope: CoroutineScope) {
        val colorSample = _colorSampleRepository?.findById(colorSampleID) ?: return
        scope.launch {
            val bytes = ColorSampleRenderer.toPdfBytes(colorSample)
            val fileName = ProjectUtilsKt.nextDefaultName(colorSample.project, context).replace(" ", "_")
            val pdfFile = PdfShareUtils.writePdfToCache(context, bytes, fileName)
            PdfShareUtils.sharePdfFile(context, pdfFile)
        }
    }

    fun shareColorSampleAsImage(colorSampleID: Long, context: Context, scope: CoroutineScope) {
        val colorSample = _colorSampleRepository?.findById(colorSampleID) ?: return
        scope.launch {
            val bitmap = ColorSampleRenderer.renderBitmap(colorSample)
            val fileName = ProjectUtilsKt.nextDefaultName(colorSample.project, context).replace(" ", "_")
            val imageFile = ImageShareUtils.saveBitmapToCache(context, bitmap, fileName)
            ImageShareUtils.shareFile(context, imageFile)
        }
    }

    /**
     * When the bitmap cannot be loaded or rendered, nothing is shared and no error is reported.
     */
    fun sharePhotoAsImage(photoID: Long, context: Context, scope: CoroutineScope) {
        val photo = _photoRepository?.findById(photoID) ?: return
        scope.launch {
            val source = ImageShareUtils.loadBitmap(photo)
            val bitmap = source?.let { ImageShareUtils.renderPhotoBitmap(photo, it) }

            if (bitmap != null) {
                val fileName = ProjectUtilsKt.nextDefaultName(photo.project, context).replace(" ", "_")
                val imageFile = ImageShareUtils.saveBitmapToCache(context, bitmap, fileName)
                ImageShareUtils.shareFile(context, imageFile)
            }
        }
    }

    /**
     * Same steps as sharePhotoAsImage, but the loaded bitmap is rendered to PDF bytes and shared
     * as a PDF.
     */
    fun sharePhotoAsPDF(photoID: Long, context: Context, scope: CoroutineScope) {
        val photo = _photoRepository?.findById(photoID) ?: return
        scope.launch {
            val source = ImageShareUtils.loadBitmap(photo)
            val bytes = source?.let { ImageShareUtils.renderPhotoPdf(photo, it) }
            if (bytes != null) {
                val fileName = ProjectUtilsKt.nextDefaultName(photo.project, context).replace(" ", "_")
                val pdf = PdfShareUtils.writePdfToCache(context, bytes, fileName)
                PdfShareUtils.sharePdfFile(context, pdf)
            }
        }
    }

    /**
     * Calls delete on the loaded project only. Neither the project field nor the published state
     * is cleared.
     */
    fun releaseProject() {
        project?.delete()
    }

    companion object
}
