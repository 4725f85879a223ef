/*
 * Builds a new project with its first sample or photo input, or attaches a pre-paint photo to an
 * existing project, and returns the id of what it created. Each path names the project through the
 * project repository and inserts it, then inserts a ColorSample or saves a Photo, resets
 * the project's collections, and hands the project to ProjectStorage last. Every repository is
 * nullable, so when one is null its step is skipped and only in-memory objects are built. The
 * state flow starts empty and none of these methods write to it.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.home.presentation.viewmodels.BitmapSource
import com.renrito.colorcatch.projects.data.models.Project
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SampleCreationViewModel(
    private val projectRepository: ProjectRepository?,
    private val colorSampleRepository: ColorSampleRepository?,
    private val prePaintRepository: PrePaintRepository?,
    private val photoRepository: PhotoRepository?
) : ViewModel() {
    private val _state = MutableStateFlow<List<Any>>(emptyList())
    val state = _state.asStateFlow()

    /**
     * The sample's projectId is copied from project.id only after the project insert, and the id
     * returned is read after the sample's own insert.
     */
    fun createProjectSample(context: Context): Long {
        // A null repository or a null name falls back to an empty project name.
        val newProjectName = projectRepository?.newProjectName(context).orEmpty()
        val project = Project(newProjectName)
        projectRepository?.insert(project)

        val sample = ColorSample(ColorSample.SampleType.Projects.value)
        sample.projectId = project.id
        colorSampleRepository?.insert(sample)

        project.resetColorSamples()
        ProjectStorage.saveNewProject(project)

        return sample.id
    }

    fun createPhotoSample(bitmap: Bitmap, bitmapOrigin: BitmapSource, context: Context): Long {
        val scaledBitmap = ImageScaler.scaleDown(bitmap, 1920) // ✅ limit oversized images
        val newProjectName = projectRepository?.newProjectName(context).orEmpty()
        val project = Project(newProjectName)

        projectRepository?.insert(project)

        val sample = ColorSample(ColorSample.SampleType.Photo.value)
        // Unlike the project sample, this sample gets no projectId; it is tied to the project only
        // through the Photo built from both.
        colorSampleRepository?.insert(sample)

        val inputData = Photo(project, scaledBitmap, sample, context)
        photoRepository?.save(inputData)

        project.resetAttachments()

        // Only the gallery origin takes the gallery path; every other BitmapSource value is saved
        // as a camera capture.
        if (bitmapOrigin == BitmapSource.BITMAP_FROM_GALLERY)
            ProjectStorage.saveFromGallery(project, inputData)
        else
            ProjectStorage.saveFromCamera(project, inputData)

        // Returns the input source id, not the sample id.
        return inputData.id
    }

    fun createFromPrePaint(prePaintPhotoId: Long, context: Context): Long {
        val prePaintPhoto = prePaintRepository?.findPhoto(prePaintPhotoId)

        // Returns 0 when the photo is not found or the pre-paint repository is null, so callers
        // must read 0 as nothing created.
        if (prePaintPhoto == null)
            return 0

        val newProjectName = projectRepository?.newProjectName(context).orEmpty()
        val project = Project(newProjectName)
        projectRepository?.insert(project)

        val inputData = Photo(project, prePaintPhoto, context)
        photoRepository?.save(inputData)

        project.resetAttachments()
        ProjectStorage.saveProject(project)

        return inputData.id
    }

    fun addPrePaintToProject(prePaintPhotoId: Long, projectId: Long, context: Context): Long {

        val prePaintPhoto = prePaintRepository?.findPhoto(prePaintPhotoId)

        if (prePaintPhoto == null)
            return 0

        // The project can be null here, either from a null repository or an unknown id. The input
        // source is still built and saved, but attaching to a project is skipped.
        val project = projectRepository?.findById(projectId)

        val inputData = Photo(project, prePaintPhoto, context)
        photoRepository?.save(inputData)
        project?.resetAttachments()

        if (project != null)
            ProjectStorage.attachToProject(inputData, project)

        return inputData.id
    }

    companion object
}
