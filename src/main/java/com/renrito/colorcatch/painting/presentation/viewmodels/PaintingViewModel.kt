/*
 * Runs a photo-painting screen: it loads a saved photo, then builds a segmentation processor and a
 * swatch editor that share one history, and turns gestures (strokes, polygons, flood fills,
 * magic-wand taps) into edits on the processor. State reaches the UI through StateFlows. Redraws
 * are signalled by flipping a boolean flow, and an isBusy flag blocks new edits while one is
 * running. It also listens to the colour-measuring device: a requested image marks the view busy,
 * and a finished measurement writes the matched swatch into the current colour slot. onShow must
 * run before queued magic-paint edits are processed, and loadPhoto must finish before the paint
 * and swatch calls have any effect.
 */
package com.renrito.colorcatch.painting.presentation.viewmodels

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrito.colorcatch.painting.domain.models.ActionType
import com.renrito.colorcatch.projects.data.models.ProjectUtilsKt
import com.renrito.cxcolorcatch.CCTurnOffReason
import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.cxcolorcatch.ListenerRegistry
import com.renrito.cxcolorcatch.ColorMeasurement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import unnamed.ColorQuery
import unnamed.ColorSearch
import unnamed.ColorSampleRepository
import unnamed.ColorSampleUiState
import unnamed.Swatch2
import unnamed.ColorcatchSwatches
import unnamed.HarmonyUiState
import unnamed.HistoryAction
import unnamed.HistoryManager
import unnamed.ImageShareUtils
import unnamed.ImageSegmentationProcessor
import unnamed.PdfShareUtils
import unnamed.PhotoRepository
import unnamed.ProjectRepository
import unnamed.SampleGenerator
import unnamed.SampleRecord
import unnamed.Photo
import unnamed.SwatchEditor

/**
 * Registers itself with the controller singleton for both device callbacks in onShow and removes
 * itself in stopObserving. colorIndex picks the swatch slot that every paint, erase and swatch
 * edit applies to.
 */
class PaintingViewModel(
    private val colorSampleRepository: ColorSampleRepository?,
    private val photoRepository: PhotoRepository?,
    private val projectRepository: ProjectRepository?
) : ViewModel(),
    ListenerRegistry.ImageListener,
    ListenerRegistry.DisconnectListener {

    /**
     * Set only by loadPhoto. While it is null, saving, sharing, closing and getProjectName do
     * nothing or return null.
     */
    var photo: Photo? = null
        private set
    /**
     * Created fresh for each loaded photo and handed to both the painter and the paint session, so
     * undo and redo cover pixel edits, swatch edits and polygon points in one sequence.
     */
    var history: HistoryManager? = null
        private set
    var painter: ImageSegmentationProcessor? = null
        private set
    /**
     * Stays null when no colour sample repository was given; every swatch setter below is then a
     * no-op.
     */
    private var paintSession: SwatchEditor? = null

    /**
     * Starts at 0 and is reset to 0 by loadPhoto to match the slot it publishes; otherwise it is
     * changed only through setColorPosition.
     */
    private val colorIndex = MutableStateFlow(0)

    /**
     * Null until loadPhoto publishes a sample, and setColorPosition does nothing while it is null.
     */
    private var currentSample = MutableStateFlow<ColorSampleUiState?>(null)
    val currentSampleFlow = currentSample.asStateFlow()


    /**
     * Toggling this value triggers redraw
     */
    private val redrawTrigger = MutableStateFlow(false)
    val redrawTriggerFlow = redrawTrigger.asStateFlow()

    private val colorList = MutableStateFlow<List<Swatch2>>(emptyList())
    val colorListFlow = colorList.asStateFlow()
    private val paletteList = MutableStateFlow<List<Swatch2>>(emptyList())
    val paletteListFlow = paletteList.asStateFlow()

    /**
     * Most swatch edits and undo/redo reset this to 0, while magic paint and magic wand fills set
     * it to the painter's resulting limit.
     */
    private val selectedTool = MutableStateFlow(0)
    val selectedToolFlow = selectedTool.asStateFlow()

    /**
     * The list inside the flow is mutated in place, so collectors get no new value; toggling
     * redrawTrigger is what tells the UI to read the points again.
     */
    private val polygonPoints = MutableStateFlow(mutableListOf<Offset>())
    val polygonPointsFlow = polygonPoints.asStateFlow()
    private val isConnected = MutableStateFlow(false)
    val isConnectedFlow = isConnected.asStateFlow()
    /**
     * Set when the connected device's model has no swatches or a measurement matches no colour. It
     * is cleared on disconnect, by clearDeviceMissing, or when a supported device connects.
     */
    private val deviceMissing = MutableStateFlow(false)
    val deviceMissingFlow = deviceMissing.asStateFlow()
    /**
     * While true, strokes, polygons, undo, redo, the magic wand and fills return without doing
     * anything; only magic-paint calls marked lastChange still get queued.
     */
    private val isBusy = MutableStateFlow(false)
    val isBusyFlow = isBusy.asStateFlow()

    /** Queued edits, run one after another by the loop started in [onShow] */
    private val actionChannel = Channel<suspend () -> Unit>(Channel.UNLIMITED)
    private var actionJob: Job? = null

    /**
     * Stops one-click measuring and unregisters from the device controller
     */
    fun stopObserving() {
        // One-click measuring is switched off and any running measurement cancelled before the
        // listeners are removed, reversing the setup done in onShow.
        CXColorcatchController.getInstance()
            .measureInOneClickEnabled = false
        CXColorcatchController.getInstance().resetDevice()

        val devicesController = CXColorcatchController.getInstance()

        devicesController.removeDisconnectListener(this)
        CXColorcatchController.getInstance().removeImageListener(this)
    }


    /**
     * Called when the view is visible to the user
     */
    fun onShow() {
        CXColorcatchController.getInstance()
            .measureInOneClickEnabled = true

        val devicesController = CXColorcatchController.getInstance()

        devicesController.addDisconnectListener(this)

        CXColorcatchController.getInstance()
            .addImageListener(this)

        // The controller may already hold a device before the listener is added, so the current
        // state is pushed through the same callbacks to set isConnected and deviceMissing.
        if (CXColorcatchController.getInstance().device != null) {
            onConnected()
        } else {
            onDisconnected(null)
        }

        // Each queued block runs to completion before the next is taken, so magic-paint levels
        // apply in the order they were sent. The loop lives in viewModelScope until the ViewModel
        // is cleared, and later calls to onShow reuse it while it is still active.
        if (actionJob?.isActive != true) {
            actionJob = viewModelScope.launch {
                for (event in actionChannel) {
                    event.invoke()
                }
            }
        }
    }


    fun loadPhoto(photoId: Long, canEditSurface: Boolean) {
        viewModelScope.launch {

            // Without a photo repository a generated sample is shown and no painter or session
            // exists, so later edits stay no-ops.
            if (photoRepository == null) {
                currentSample.value = SampleGenerator.instance.generate(ColorSample.SampleType.Projects.value, null)
                return@launch
            }


            // When findById returns null the block below is skipped, and history, painter and the
            // lists keep whatever they held before.
            photo = photoRepository.findById(photoId)

            photo?.also { photoItem ->
                history = HistoryManager()

                painter = ImageSegmentationProcessor(
                    photoItem,
                    false,
                    canEditSurface,
                    history!!
                )
                painter!!.refreshSamples()

                paintSession = colorSampleRepository?.let { repository ->
                    SwatchEditor(
                        repository,
                        photoItem.maskColorSample,
                        history!!,
                    )
                }

                colorIndex.value = 0
                // Slot 0 is published to match colorIndex.
                currentSample.value = ColorSampleUiState(photoItem.maskColorSample, 0)

                colorList.value = paintSession?.primarySwatches ?: emptyList()
                paletteList.value = paintSession?.secondarySwatches ?: emptyList()
            }
        }
    }

    /**
     * While an edit is running, intermediate slider values are dropped, but a call with lastChange
     * set is always queued so the final level is applied. Example: busy, then level 4 with
     * lastChange false is ignored, and level 5 with lastChange true is queued behind the current
     * edit.
     */
    fun changeMagicPaintLevel(level: Int, lastChange: Boolean) {

        if (isBusy.value && !lastChange) {
            return
        }

        viewModelScope.launch {
            actionChannel.send {


                isBusy.value = true


                // setLimit runs on the Default dispatcher, and selectedTool then takes the limit
                // the processor actually kept.
                withContext(Dispatchers.Default) {
                    painter?.setLimit(level)
                }

                selectedTool.value = painter?.limit!!

                finishEdit()

            }
        }
    }


    /**
     * Only the single best match is used, because build is asked for one item. Whatever the
     * outcome, including a null measurement, isBusy is cleared, which ends the busy state set in
     * onImageRequested.
     */
    override fun onMeasurementReady(color: ColorMeasurement?) {
        color?.let { colorMeasurement ->

            if (ColorcatchSwatches
                    .instance()
                    .forModel(colorMeasurement.model).isNotEmpty()
            ) {

                val query = ColorQuery(colorMeasurement.lab)
                // Matching is restricted to the currently active swatches.
                query.swatches.addAll(ColorcatchSwatches.instance().activeSwatches())

                val colorSampleItems = ColorSearch
                    .search(query, 1)!!

                val newColors = colorSampleItems
                    .map { item -> SampleRecord(item.color, item.distance) }

                if (newColors.isNotEmpty()) {
                    // The first record's id becomes the swatch colour of the active slot through
                    // setSwatchColor, which also relabels the painter.
                    setSwatchColor(newColors.first().id)
                } else {
                    deviceMissing.value = true
                }

            } else {
                deviceMissing.value = true
            }

        }

        isBusy.value = false
    }

    /**
     * history.undo hands the affected action to the callback. Polygon-point actions only drop the
     * last point. Any other action is passed to the painter, and the current slot is re-selected
     * so the sample shown matches the restored state.
     */
    fun undo() {
        if (!isBusy.value) {

            viewModelScope.launch {

                withContext(Dispatchers.Default) {

                    history?.undo { action ->

                        isBusy.value = true

                        selectedTool.value = 0

                        if (action.actionType == ActionType.ADD_POLYGON_POINT) {
                            // Removes exactly one point, matching addPolygonPoint, which records
                            // one ADD_POLYGON_POINT action per appended point.
                            if (polygonPoints.value.isNotEmpty()) {
                                polygonPoints.value.removeAt(polygonPoints.value.size - 1)
                            }
                            redrawTrigger.value = !redrawTrigger.value
                        } else {
                            painter?.redo(action)
                            setColorPosition(colorIndex.value)
                            redrawTrigger.value = !redrawTrigger.value
                        }

                        isBusy.value = false

                    }

                }

            }

        }
    }


    fun redo() {
        if (!isBusy.value) {

            viewModelScope.launch {

                withContext(Dispatchers.Default) {

                    history?.redo { action ->

                        isBusy.value = true

                        selectedTool.value = 0


                        // Non-polygon actions go to the painter, then the active slot is
                        // re-selected and a redraw requested, as in undo.
                        if (action.actionType != ActionType.ADD_POLYGON_POINT) {
                            painter?.undo(action)
                            setColorPosition(colorIndex.value)
                            redrawTrigger.value = !redrawTrigger.value
                        }

                        isBusy.value = false

                    }

                }

            }

        }
    }

    /**
     * Common tail of edits. The sample is re-read only when the current sample's surface has
     * isAutoLighting set, and a null sample counts as false. isBusy is then cleared and a redraw
     * signalled.
     */
    private fun finishEdit() {

        val shouldRefreshSwatch = currentSample.value?.selectedColor?.isAutoLighting ?: false

        if (shouldRefreshSwatch) {
            updateCurrentSample()
        }

        isBusy.value = false

        redrawTrigger.value = !redrawTrigger.value
    }


    /**
     * Reads slot colorIndex from the session and does nothing when there is no session.
     */
    fun updateCurrentSample() {
        paintSession?.also { colorSamples ->
            currentSample.value = colorSamples.slotAt(colorIndex.value)
        }
    }

    /**
     * Copies the painter's width and result bitmap onto the photo record before saving, so the
     * stored record carries the painted result. It then updates the mask colour sample with its
     * colours, renames the project when a name is given, and touches it.
     */
    fun saveProject(projectName: String? = null) {
        photo?.also { photoItem ->

            photoItem.width = painter?.width
            photoItem.resultBitmap = painter?.resultBitmap

            photo?.save()

            photo?.maskColorSample?.updateWithColors()

            if (projectName != null) {
                photo?.project?.name = projectName
            }

            photo?.project?.touch()
        }
    }

    /**
     * Returns the project's own name when it has one and otherwise the repository's default.
     * Returns null when no photo is loaded or no repository was given.
     */
    fun getProjectName(context: Context): String? {
        photo?.also { photoItem ->
            if (photoItem.project != null) {
                return photoItem.project.name
            }
            return projectRepository?.newProjectName(context)
        }
        return null
    }


    /**
     * Compose offsets are truncated to integer pixels, so 12.9 becomes 12. The stroke runs on the
     * calling thread, unlike the polygon and magic wand fills.
     */
    fun paintLine(startPosition: Offset, endPosition: Offset, lineWidth: Int) {
        if (!isBusy.value) {

            painter?.erasing = false
            painter?.drawStroke(
                Point(startPosition.x.toInt(), startPosition.y.toInt()),
                Point(endPosition.x.toInt(), endPosition.y.toInt()),
                lineWidth,
                colorIndex.value
            )

            finishEdit()

        }
    }

    /**
     * The erasing flag set here stays on the painter until the next paint call sets it back to
     * false. eraseSelectedColorOnly is passed as restrictToLabel together with the active slot
     * index.
     */
    fun eraseLine(startPosition: Offset, endPosition: Offset, lineWidth: Int, eraseSelectedColorOnly: Boolean) {
        if (!isBusy.value) {

            painter?.erasing = true
            painter?.restrictToLabel = eraseSelectedColorOnly
            painter?.drawStroke(
                Point(startPosition.x.toInt(), startPosition.y.toInt()),
                Point(endPosition.x.toInt(), endPosition.y.toInt()),
                lineWidth,
                colorIndex.value
            )

            finishEdit()

        }
    }

    fun selectTool(tool: Int) {
        selectedTool.value = 0
    }

    /**
     * Returns true as soon as the point is selectable and the fill is launched, before the fill
     * finishes. Returns false when busy, when no painter exists, or when the point is not
     * selectable.
     */
    fun paintWithMagicWand(position: Offset): Boolean {
        if (!isBusy.value) {


            if (painter?.isPointSelectable(
                    Point(position.x.toInt(), position.y.toInt()),
                    colorIndex.value
                ) == true
            ) {

                viewModelScope.launch {

                    isBusy.value = true
                    painter?.erasing = false

                    withContext(Dispatchers.Default) {
                        painter?.floodFillAt(
                            Point(position.x.toInt(), position.y.toInt()),
                            colorIndex.value
                        )
                    }

                    selectedTool.value = painter?.limit!!
                    finishEdit()
                }

                return true
            }
        }
        return false
    }

    /**
     * Renders the painter's result bitmap over the photo, writes it to the cache under the
     * project's next default name with spaces turned into underscores ("My room 2" becomes
     * "My_room_2"), then shares the file. Nothing is shared when there is no result bitmap.
     */
    fun sharePhotoAsImage(context: Context, coroutine: CoroutineScope) {
        photo?.also { photoItem ->

            coroutine.launch {

                val overlay = painter?.resultBitmap
                val bitmap = overlay?.let {
                    ImageShareUtils.renderPhotoBitmap(photoItem, it)
                }
                if (bitmap != null) {
                    val file = ImageShareUtils.saveBitmapToCache(
                        context,
                        bitmap,
                        ProjectUtilsKt.nextDefaultName(photoItem.project, context)
                            .replace(" ","_")
                    )
                    ImageShareUtils.shareFile(context, file)
                }
            }
        }
    }

    /**
     * Same path as the image share, except the render yields PDF bytes, which are written and
     * shared through PdfShareUtils.
     */
    fun sharePhotoAsPDF(context: Context, coroutine: CoroutineScope) {
        photo?.also { photoItem ->

            coroutine.launch {

                val overlay = painter?.resultBitmap
                val pdfBytes = overlay?.let {
                    ImageShareUtils.renderPhotoPdf(photoItem, it)
                }
                if (pdfBytes != null) {
                    val file = PdfShareUtils.writePdfToCache(
                        context,
                        pdfBytes,
                        ProjectUtilsKt.nextDefaultName(photoItem.project, context)
                            .replace(" ","_")
                    )
                    PdfShareUtils.sharePdfFile(context, file)
                }
            }
        }
    }

    fun closeProject() {
        photo?.also { photoItem ->

            photoItem.project?.delete()
        }
    }

    fun setEditingState(didStartEditing: Boolean) {
        paintSession?.commitOrUndo(didStartEditing)
    }

    /**
     * The callback runs once the session has reset the active slot; it resets the tool, notifies
     * the painter and refreshes the sample.
     */
    fun resetColor() {
        paintSession?.also { colorSamples ->
            colorSamples.removeSwatchAt(colorIndex.value) {
                selectedTool.value = 0
                painter?.onHistoryChanged()
                updateCurrentSample()
            }
        }
    }

    /**
     * Vertices are converted to float points, then the shared list is emptied in place so the next
     * polygon starts empty. The whole block, including finishEdit, runs on the Default dispatcher.
     */
    fun paintPolygon() {
        if (!isBusy.value) {
            isBusy.value = true
            viewModelScope.launch {

                withContext(Dispatchers.Default) {
                    isBusy.value = true

                    painter?.erasing = false
                    painter!!.fillPolygon(polygonPoints.value.map { PointF(it.x, it.y) }, colorIndex.value)
                    polygonPoints.value.removeAll { true }

                    finishEdit()
                }

            }
        }
    }

    /**
     * Same path as paintPolygon, with erasing on and restrictToLabel taken from
     * eraseSelectedColorOnly.
     */
    fun erasePolygon(eraseSelectedColorOnly: Boolean) {
        if (!isBusy.value) {
            isBusy.value = true
            viewModelScope.launch {

                withContext(Dispatchers.Default) {
                    isBusy.value = true

                    painter?.erasing = true
                    painter?.restrictToLabel = eraseSelectedColorOnly
                    painter!!.fillPolygon(polygonPoints.value.map { PointF(it.x, it.y) }, colorIndex.value)
                    polygonPoints.value.removeAll { true }

                    finishEdit()
                }

            }
        }
    }


    /**
     * The requested position is capped with minOf against swatchCount, so with a count of 5 a
     * request for 9 gives 5. Nothing happens before a sample is loaded.
     */
    fun setColorPosition(currentColorPosition: Int) {

        if (currentSample.value != null) {
            selectedTool.value = 0
            paintSession?.also { colorSamples ->
                colorIndex.value = minOf(colorSamples.swatchCount, currentColorPosition)
                updateCurrentSample()
            }

        }
    }


    /**
     * The value is stored through setSwatchValue for the active slot, and the painter is notified
     * through onHistoryChanged before the sample is re-read.
     */
    fun setSurfaceLighting(surfaceLighting: Float) {
        paintSession?.also { el ->
            el.setSwatchValue(colorIndex.value, surfaceLighting)
            painter?.onHistoryChanged()
            updateCurrentSample()
        }
    }

    /**
     * Names and notes only update the session and the shown sample; the painter is not notified.
     */
    fun setColorName(name: String) {
        paintSession?.also { el ->
            el.setSwatchName(colorIndex.value, name)
            updateCurrentSample()
        }
    }

    fun setColorNote(note: String) {
        paintSession?.also { el ->
            el.setSwatchNote(colorIndex.value, note)
            updateCurrentSample()
        }
    }


    /**
     * Only the active slot is relabelled in the painter, through refreshSampleLabel.
     */
    fun setSwatchColor(swatchColorID: Long) {
        paintSession?.also { colorSamples ->
            selectedTool.value = 0

            colorSamples.setSwatchColor(colorIndex.value, swatchColorID)
            painter?.refreshSampleLabel(colorIndex.value)
            updateCurrentSample()
        }
    }

    /**
     * A null id is passed through to the session. The primary list is republished so the swatch
     * strip shows the change.
     */
    fun setTexture(textureID: Long?) {
        paintSession?.also { colorSamples ->
            selectedTool.value = 0

            colorSamples.setSwatchId(colorIndex.value, textureID)
            painter?.refreshSampleLabel(colorIndex.value)
            updateCurrentSample()
            colorList.value = colorSamples.primarySwatches
        }
    }


    /**
     * Stored through setSwatchLightness for the active slot, with the painter notified as for
     * surface lighting.
     */
    fun setTextureScale(textureScale: Float) {
        paintSession?.also { el ->
            el.setSwatchLightness(colorIndex.value, textureScale)
            painter?.onHistoryChanged()
            updateCurrentSample()
        }
    }

    /**
     * Stored through setSwatchHue for the active slot, with the painter notified in the same way.
     */
    fun setTextureRotation(textureRotation: Float) {
        paintSession?.also { el ->
            el.setSwatchHue(colorIndex.value, textureRotation)
            painter?.onHistoryChanged()
            updateCurrentSample()
        }
    }

    /**
     * Each point records its own history action, so undo removes points one at a time.
     */
    fun addPolygonPoint(position: Offset) {
        if (!isBusy.value) {
            polygonPoints.value.add(position)
            history?.record(HistoryAction(ActionType.ADD_POLYGON_POINT))
            redrawTrigger.value = !redrawTrigger.value
        }
    }

    /**
     * A harmony can change several slots, so the whole primary list is republished, not just the
     * current sample.
     */
    fun applyHarmony(harmony: HarmonyUiState) {
        paintSession?.also { colorSamples ->
            selectedTool.value = 0

            colorSamples.applyHarmony(harmony)
            painter?.onHistoryChanged()
            updateCurrentSample()

            colorList.value = colorSamples.primarySwatches
        }
    }

    fun clearDeviceMissing() {
        deviceMissing.value = false
    }

    /**
     * deviceMissing becomes true when no swatches exist for the connected device's model, and
     * false otherwise.
     */
    override fun onConnected() {
        if (ColorcatchSwatches.instance()
                .forModel(CXColorcatchController
                    .getInstance()
                    .device.model).isNotEmpty()) {
            deviceMissing.value = false
        } else {
            deviceMissing.value = true
        }

        isConnected.value = true
    }

    /**
     * deviceMissing is also cleared, since the flag only matters while a device is connected.
     */
    override fun onDisconnected(turnOffReason: CCTurnOffReason?) {
        isConnected.value = false
        deviceMissing.value = false
    }



    /**
     * Handles when an image is requested
     */
    override fun onImageRequested() {
        // The view stays busy until onMeasurementReady clears the flag, which blocks edits while a
        // measurement is in progress.
        isBusy.value = true
    }

    companion object
}
