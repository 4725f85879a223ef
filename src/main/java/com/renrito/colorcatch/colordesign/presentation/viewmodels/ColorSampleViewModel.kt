/*
 * Keeps one editing session over a color sample and mirrors its state into StateFlows the UI
 * collects: the selected slot, the primary swatch list and the secondary label list.
 * loadColorSample has to run first because it creates the SwatchEditor. Until then every session
 * method is a no-op, since each goes through session?.let. Each edit writes to the session at the
 * current position and then re-reads slotAt, so the published selection matches the session.
 * Sharing renders the stored sample to a cached image or PDF, and savePhotoSample copies or
 * converts the sample into a photo sample.
 */
package com.renrito.colorcatch.colordesign.presentation.viewmodels

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.projects.data.models.ProjectUtilsKt
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.ColorSampleRenderer
import unnamed.ColorSampleRepository
import unnamed.ColorSampleUiState
import unnamed.HarmonyUiState
import unnamed.HistoryManager
import unnamed.ImageScaler
import unnamed.ImageShareUtils
import unnamed.PdfShareUtils
import unnamed.PhotoRepository
import unnamed.ProjectRepository
import unnamed.SampleGenerator
import unnamed.Photo
import unnamed.Swatch2
import unnamed.SwatchEditor

class ColorSampleViewModel(
    private val colorSampleRepository: ColorSampleRepository?,
    private val projectRepository: ProjectRepository?,
    private val photoRepository: PhotoRepository?
) : ViewModel() {

    // Holds the index of the color being edited
    private val mutablePosition: MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * Read-only view of the index every edit targets. loadColorSample resets it to 0; otherwise
     * only updateSelection changes it.
     */
    private val position: StateFlow<Int> = mutablePosition.asStateFlow()

    // Holds the currently selected sample for display
    private val mutableSelectedSample: MutableStateFlow<ColorSampleUiState?> = MutableStateFlow(null)
    /**
     * Stays null until loadColorSample finds or generates a sample, and resetSession clears it
     * again. updateSelection does nothing while it is null.
     */
    val selectedSample: StateFlow<ColorSampleUiState?> = mutableSelectedSample.asStateFlow()

    // Holds a snapshot of the current color list for the UI
    private val mutableColors: MutableStateFlow<List<Swatch2>> = MutableStateFlow(listOf())
    /**
     * Replaced with a whole new list by loadColorSample, applyHarmony and applySwatch, so
     * collectors receive a new value instead of an in-place change.
     */
    val colors: StateFlow<List<Swatch2>> = mutableColors.asStateFlow()

    // Holds a snapshot of the current label list for the UI
    private val mutableLabels: MutableStateFlow<List<Swatch2>> = MutableStateFlow(listOf())
    /**
     * Assigned only in loadColorSample, from the session's secondarySwatches.
     */
    val labels: StateFlow<List<Swatch2>> = mutableLabels.asStateFlow()

    /**
     * Readable from outside but assigned only in loadColorSample. While it is null, every edit,
     * listener and rename call is skipped.
     */
    var session: SwatchEditor? = null
        private set

    // Clears the selection and persists the active color editing session
    fun resetSession(asNewProject: Boolean) {
        // Cleared before persisting, so the UI drops the selection even when no session exists.
        mutableSelectedSample.value = null
        session?.persist(asNewProject)
    }

    // Removes the swatch at the current position and refreshes the selected sample
    fun commitPosition() {
        // The position is not changed here. The callback reads slotAt at the same index once
        // removal is done and publishes that slot as the selection.
        session?.let { zl -> zl.removeSwatchAt(position.value) { zl.slotAt(position.value).also { mutableSelectedSample.value = it } } }
    }

    // Returns the currently selected color sample
    fun getSelectedColorSample(): ColorSample? = if (mutableSelectedSample.value != null && colorSampleRepository != null) {
        // Fetches the sample again from the repository by the selection's sampleId instead of
        // reusing the cached UI state. Returns null when nothing is selected or no repository was
        // given.
        colorSampleRepository.findById(mutableSelectedSample.value!!.sampleId)
    } else {
        null
    }

    // Loads a color sample and initializes the editing session
    fun loadColorSample(colorSampleId: Long?) {
        // A null id does nothing. The work runs in viewModelScope, so it is cancelled when the
        // view model is cleared.
        if (colorSampleId != null) viewModelScope.launch {
            if (colorSampleRepository != null) {
                colorSampleRepository.findById(colorSampleId)?.let { sample ->
                    session = SwatchEditor(colorSampleRepository, sample, HistoryManager())
                    mutablePosition.value = 0
                    // The selection starts at slot 0 of the loaded sample.
                    mutableSelectedSample.value = ColorSampleUiState(sample, 0)
                    mutableColors.value = session?.primarySwatches ?: emptyList()
                    mutableLabels.value = session?.secondarySwatches ?: emptyList()
                }
            } else {
                // Without a repository, a generated sample is shown and no session is created, so
                // later edits have no effect.
                mutableSelectedSample.value = SampleGenerator.instance.generate(ColorSample.SampleType.Projects.value, null)
            }
        }
    }

    // Returns the project name associated with the current sample
    fun getProjectName(context: Context): String? = mutableSelectedSample.value?.let { sample ->
        if (sample.projectId != null) {
            // A sample tied to a project shows that project's name. The result is null when the
            // repository is missing or the lookup finds nothing.
            val project = projectRepository?.findById(sample.projectId)
            project?.name
            project?.name
        } else {
            // A sample without a projectId falls back to the repository's display name.
            projectRepository?.newProjectName(context)
        }
    }

    // Sets up listeners to observe swatch events
    fun observeEvents() { session?.history?.addSwatchListener { updateSelection(position.value) } }

    // Updates the project name
    fun renameProject(projectName: String? = null) { session?.renameProject(projectName) }

    // Updates the selected position and sample
    fun updateSelection(currentColorPosition: Int) {
        mutableSelectedSample.value?.let { slide ->
            session?.let { zl ->
                mutablePosition.value = min(zl.swatchCount, currentColorPosition)
                mutableSelectedSample.value = zl.slotAt(position.value)
            }
        }
    }

    // Shares the current sample as an image
    fun shareColorSampleAsImage(context: Context, coroutine: CoroutineScope) { getSelectedColorSample()?.let { colorSample ->
        coroutine.launch {
            // Runs in the scope the caller passes in, so the caller's scope decides how long the
            // work lives.
            val bitmap = ColorSampleRenderer.renderBitmap(colorSample)
            // The cache file name comes from the project's next default name with spaces turned
            // into underscores. For example, "Sample 2" becomes "Sample_2".
            val file = ImageShareUtils.saveBitmapToCache(context, bitmap, ProjectUtilsKt.nextDefaultName(colorSample.project, context).replace(" ", "_"))
            ImageShareUtils.shareFile(context, file)
        }
    } }

    // Shares the current sample as a PDF
    fun shareColorSampleAsPDF(context: Context, coroutine: CoroutineScope) { getSelectedColorSample()?.let { colorSample ->
        coroutine.launch {
            // Mirrors the image path, but renders PDF bytes and shares them through the PDF
            // helpers.
            val pdfBytes = ColorSampleRenderer.toPdfBytes(colorSample)
            val file = PdfShareUtils.writePdfToCache(context, pdfBytes, ProjectUtilsKt.nextDefaultName(colorSample.project, context).replace(" ", "_"))
            PdfShareUtils.sharePdfFile(context, file)
        }
    } }

    // Sets up listeners to observe color events
    fun subscribeDisplayEvents() { session?.history?.addColorListener { updateSelection(position.value) } }

    // Applies a color harmony
    fun applyHarmony(harmony: HarmonyUiState) {
        session?.let { zl ->
            zl.applyHarmony(harmony)
            // A harmony can change several swatches at once, so both the selected slot and the
            // whole primary list are republished.
            mutableSelectedSample.value = zl.slotAt(position.value)
            mutableColors.value = zl.primarySwatches
        }
    }

    // Updates the name of the selected color
    fun renameColor(name: String) { session?.let { zl ->
        zl.setSwatchName(position.value, name)
        // A name change does not touch the color list, so only the selection is refreshed.
        mutableSelectedSample.value = zl.slotAt(position.value)
    } }

    // Sets the note for the selected color
    fun setColorNote(note: String) { session?.let { zl ->
        zl.setSwatchNote(position.value, note)
        // As with renaming, a note change refreshes only the selected slot.
        mutableSelectedSample.value = zl.slotAt(position.value)
    } }

    // Updates the color of the selected swatch
    fun applySwatch(swatchColorID: Long) { session?.let { zl ->
        zl.setSwatchColor(position.value, swatchColorID)
        // A color change affects the selected slot and the primary list, so both are republished.
        mutableSelectedSample.value = zl.slotAt(position.value)
        mutableColors.value = zl.primarySwatches
    } }

    // Updates the texture of the selected swatch
    fun applyTexture(textureID: Long?) { session?.let { zl ->
        zl.setSwatchId(position.value, textureID)
        // A texture change refreshes only the selected slot.
        mutableSelectedSample.value = zl.slotAt(position.value)
    } }

    // Saves a photo and associates it with a color sample
    fun savePhotoSample(bitmap: Bitmap, copyColorSample: Boolean, context: Context): Long {
        // Scale down the bitmap
        val resizedBitmap = ImageScaler.scaleDown(bitmap, 1920)

        // Retrieve the color sample if available
        var colorSample = colorSampleRepository?.findById(
            selectedSample.value!!.sampleId
        )

        // Retrieve the parent project
        val project = projectRepository?.findById(
            selectedSample.value!!.projectId!!
        )

        // Either copy the sample as a photo sample or convert it in place
        if (copyColorSample) {
            // Copy path: duplicates the sample as a Photo type and leaves the original untouched.
            colorSample = colorSample?.duplicate(ColorSample.SampleType.Photo.value, false, true)
        } else {
            // In-place path: switches the type to Photo, detaches the sample from its project,
            // then calls updateWithColors on it.
            colorSample?.sampleType = ColorSample.SampleType.Photo.value
            colorSample?.projectId = null
            colorSample?.updateWithColors()
        }

        // Save the photo sample
        val request = Photo(
            project,
            resizedBitmap,
            colorSample,
            context
        )

        // Runs synchronously on the calling thread. The id returned below is read from this same
        // request object after save.
        photoRepository?.save(
            request
        )

        // Reset project attachments
        project?.resetAttachments()

        // Return the saved photo ID
        return request.id.toLong()
    }

    companion object
}
