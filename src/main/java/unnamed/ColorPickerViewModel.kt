/*
 * Bridges a handheld color-measuring device to Compose UI state. The ViewModel registers itself as
 * every controller listener, turns the callbacks into read-only StateFlows and drives the
 * video-then-measure cycle. Frames arrive through onVideoFrame: ordinary frames ask for the next
 * one, while a measurement frame yields the main colors, selects the first and stops video.
 * selectColor, setPickedColor and dragPickedOffset share the selection state. Calibration moves
 * through startMeasuring, beginCalibration and the calibration callbacks.
 * registerConnectionObserver must run before callbacks can arrive, and registerVideoObserver
 * removes every listener again.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import com.renrito.cxcolorcatch.CC4CalibrationStatus
import com.renrito.cxcolorcatch.CC4Image
import com.renrito.cxcolorcatch.CCDevice
import com.renrito.cxcolorcatch.CCTurnOffReason
import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.cxcolorcatch.ColorMeasurement
import com.renrito.cxcolorcatch.ListenerRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.max
import kotlin.math.min

class ColorPickerViewModel(
    private val swatchRepository: SwatchRepository?,
) : ViewModel(), ListenerRegistry.VideoFrameListener, ListenerRegistry.DisconnectListener, ListenerRegistry.StateListener,
    ListenerRegistry.ValueListener, ListenerRegistry.ModeListener, ListenerRegistry.ColorcatchListener,
    ListenerRegistry.CalibrationListener {
    private val tag = "ColorcatchViewModel"

    /**
     * Minimum distance, in sensor coordinates, between a dragged pick point and any image edge;
     * dragPickedOffset clamps to it.
     */
    private val edgeMargin = 15f

    private val _connecting = MutableStateFlow(false)
    val connectingFlow = _connecting.asStateFlow()
    private val _deviceState: MutableStateFlow<CCDevice.CCState> =
        MutableStateFlow(CCDevice.CCState.disconnected)
    val deviceStateFlow = _deviceState.asStateFlow()

    private val _selectedColor: MutableStateFlow<ColorMeasurement?> = MutableStateFlow(null)
    val selectedColorFlow = _selectedColor.asStateFlow()

    private val _mainColors = MutableStateFlow<List<ColorMeasurement>>(listOf())
    val mainColorsFlow = _mainColors.asStateFlow()

    private val _savedPicks = MutableStateFlow<List<PickedColor>>(listOf())
    val savedPicksFlow = _savedPicks.asStateFlow()

    private val _pickedColor: MutableStateFlow<PickedColor?> = MutableStateFlow(null)
    val pickedColorFlow = _pickedColor.asStateFlow()

    private val _pickedOffset: MutableStateFlow<Offset?> = MutableStateFlow(null)
    val pickedOffsetFlow = _pickedOffset.asStateFlow()

    private val _capturedImage: MutableStateFlow<CC4Image?> = MutableStateFlow(null)
    val capturedImageFlow = _capturedImage.asStateFlow()

    private val _displayImage = MutableStateFlow<Bitmap?>(null)
    val displayImageFlow = _displayImage.asStateFlow()

    private val _batteryLevel: MutableStateFlow<Int?> = MutableStateFlow(null)
    val batteryLevelFlow = _batteryLevel.asStateFlow()

    /**
     * Set true by onVideoPaused and onVideoStopped, and false by onVideoSetup and onVideoStarted.
     */
    private val _scanning = MutableStateFlow(false)
    val scanningFlow = _scanning.asStateFlow()

    private val _measuring = MutableStateFlow(false)
    val measuringFlow = _measuring.asStateFlow()

    private val _calibrated = MutableStateFlow(false)
    val calibratedFlow = _calibrated.asStateFlow()

    private val _calibrating = MutableStateFlow(false)
    val calibratingFlow = _calibrating.asStateFlow()

    /**
     * Raised on connect or on a measurement frame when the model's support lookup is empty; only
     * dismissUnsupportedModel clears it.
     */
    private val _unsupportedModel = MutableStateFlow(false)
    val unsupportedModelFlow = _unsupportedModel.asStateFlow()

    fun dismissUnsupportedModel() {
        _unsupportedModel.value = false
    }

    override fun onDevicesAvailable(devices: Set<String>?) {
    }

    fun registerVideoObserver() {
        // Resets the device, then detaches every listener added in registerConnectionObserver, so
        // callbacks stop reaching this instance.
        CXColorcatchController.getInstance().resetDevice()

        CXColorcatchController.getInstance().removeVideoFrameListener(this)
        CXColorcatchController.getInstance().removeStateListener(this)
        CXColorcatchController.getInstance().removeDisconnectListener(this)
        CXColorcatchController.getInstance().removeMeasurementListener(this)
        CXColorcatchController.getInstance().removeModeListener(this)
        CXColorcatchController.getInstance().removeColorcatchListener(this)
        CXColorcatchController.getInstance().removeCalibrationListener(this)

        _connecting.value = false
    }

    fun registerConnectionObserver() {
        CXColorcatchController.getInstance().isBleConnectedBefore()

        CXColorcatchController.getInstance().addDisconnectListener(this)
        CXColorcatchController.getInstance().addStateListener(this)
        CXColorcatchController.getInstance().addVideoFrameListener(this)
        CXColorcatchController.getInstance().addMeasurementListener(this)
        CXColorcatchController.getInstance().addModeListener(this)
        CXColorcatchController.getInstance().addColorcatchListener(this)
        CXColorcatchController.getInstance().addCalibrationListener(this)

        _connecting.value = CXColorcatchController.getInstance().isBleConnectedBefore()

        // Callbacks only report changes, so the current device presence is replayed once through
        // onConnected or onDisconnected to seed the state flows.
        if (CXColorcatchController.getInstance().device != null) {
            onConnected()
        } else {
            onDisconnected(null)
        }
    }

    override fun onScanStarted() {
        _connecting.value = false
    }

    override fun onDisconnected(reason: CCTurnOffReason?) {
        _deviceState.value = CCDevice.CCState.disconnected
    }

    override fun onStateChanged(
        oldColorcatchState: CCDevice.CCState?,
        newColorcatchState: CCDevice.CCState?,
    ) {
        // A null new state makes this throw a NullPointerException.
        _deviceState.value = newColorcatchState!!
    }

    override fun onScanFinished() {
        _connecting.value = true
    }

    override fun onValueChanged(batteryLevel: Int) {
        _batteryLevel.value = batteryLevel
    }

    override fun onConnected() {
        _batteryLevel.value = CXColorcatchController.getInstance().device.versionCode
        _deviceState.value = CXColorcatchController.getInstance().device.state
        // An empty result from the support lookup marks the model as unsupported, and the flag
        // stays set until it is dismissed.
        if (ColorcatchSwatches.instance().forModel(CXColorcatchController.getInstance().device.model)
                .isEmpty()
        ) {
            _unsupportedModel.value = true
        }
    }

    override fun onVideoSetup() {
        _scanning.value = false
    }

    override fun onModeChangeStarted() {
        // While a video measurement is running, take the measurement instead of restarting the video
        if (deviceStateFlow.value == CCDevice.CCState.videoMeasuring) {
            CXColorcatchController.getInstance().doMeasurement()
            return
        }

        // Starting a fresh video session discards the previous measurement's selection, main
        // colors and saved picks.
        _selectedColor.value = null
        _mainColors.value = listOf()
        _savedPicks.value = listOf()

        CXColorcatchController.getInstance().startVideo2()
    }

    override fun onModeChangeFinished() {
    }

    override fun onVideoStarted() {
        _scanning.value = false
    }

    override fun onVideoResumed() {
    }

    override fun onVideoPaused() {
        _scanning.value = true
    }

    override fun onVideoStopped() {
        _scanning.value = true
    }

    fun selectColor(color: ColorMeasurement) {
        _selectedColor.value = color
        _pickedColor.value = null
        _pickedOffset.value = null
    }

    fun setPickedColor(pickedColor: PickedColor) {
        _pickedColor.value = pickedColor
        _selectedColor.value = pickedColor.measurement
        _pickedOffset.value = pickedColor.offset
    }

    override fun onVideoFrame(cc4Image: CC4Image?, isAMeausurement: Boolean) {
        if (cc4Image == null) {
            return
        }
        _capturedImage.value = cc4Image
        // Every non-null frame replaces both the raw image and its display bitmap, whether or not
        // it is a measurement.
        _displayImage.value =
            cc4Image.getBitmap(CC4Image.CC4ImageDisplayType.BestProfiledWithGains)

        if (!isAMeausurement) {
            // Preview frames only request the next frame and leave the selection state untouched.
            CXColorcatchController.getInstance().continueVideo2()
            return
        }

        // Our model is not supported
        if (ColorcatchSwatches.instance()
                .forModel(CXColorcatchController.getInstance().device.model).isEmpty()
        ) {
            _unsupportedModel.value = true
        } else {
            // The first main color becomes the selection, which also clears any pick and offset;
            // first() throws if extractMainColors returns an empty list.
            _mainColors.value = cc4Image.detectColors()
            selectColor(_mainColors.value.first())
        }

        // Video stops after every measurement frame, whether or not the model was supported.
        CXColorcatchController.getInstance().stopVideo2()
    }

    override fun onCalibrationAborted() {
        _calibrating.value = false
    }

    /**
     * Any status, including null, counts as finished: calibrating ends, calibrated is set and
     * measuring resumes.
     */
    override fun onCalibrationResult(status: CC4CalibrationStatus?) {
        _calibrating.value = false
        _calibrated.value = true
        _measuring.value = true
    }

    fun saveCurrentPick() {
        // Requires a captured image, because the non-null assertion throws without one. The new
        // pick is appended to the saved list and then made current, so its measurement and offset
        // replace the selection.
        val pick = PickedColor(_capturedImage.value!!)
        _savedPicks.value = _savedPicks.value + pick
        setPickedColor(pick)
    }

    // Swatches traversal

    fun mapSwatches(color: ColorMeasurement?, swatchIds: List<Long>): List<SampleRecord>? {
        if (color == null) {
            return null
        }

        // A null color yields null rather than an empty list. Otherwise the search runs over the
        // given swatches with 4 results, and each match becomes a record holding the swatch colour
        // and its distance.
        val query = ColorQuery(color.lab)
        query.swatches.addAll(swatchIds.mapNotNull { swatchRepository?.findSwatchById(it) })
        return ColorSearch.search(query, 4).map { match -> SampleRecord(match.color, match.distance) }
    }

    // Color formatting

    fun formatColorText(forPasteBoard: Boolean): String {
        val color = _selectedColor.value

        if (color == null) {
            return ""
        }

        val labL = color.lab.lightness
        val labA = color.lab.greenRed
        val labB = color.lab.blueYellow

        val srgbR = color.rgb.red
        val srgbG = color.rgb.green
        val srgbB = color.rgb.blue

        val lrv = color.lab.computeY()
        val delimiter: String
        var rgb = ""
        if (forPasteBoard) {
            rgb = "Web: ${color.rgb.toHexString()}\n"
            delimiter = "\n"
        } else {
            delimiter = " "
        }

        // With forPasteBoard true, Lab 52.34/10.0/-4.24, sRGB 130/120/125 and LRV 20.4 give "Lab:
        // 52.3 10.0 -4.2", "sRGB: 130 120 125", a Web line and "LRV:20", each ending in a newline.
        // With false, LRV follows the sRGB line after a space and a trailing space ends the text.
        // The default locale applies, so the decimal separator can be a comma.
        return String.format(
            "Lab: %.1f %.1f %.1f\nsRGB: %.0f %.0f %.0f%s%sLRV:%.0f%s",
            labL,
            labA,
            labB,
            srgbR,
            srgbG,
            srgbB,
            delimiter,
            rgb,
            lrv,
            delimiter
        )
    }

    // Calibration

    fun startMeasuring() {
        // Measuring is flagged before calibration is prepared; beginCalibration later swaps it for
        // the calibrating flag.
        _measuring.value = true
        CXColorcatchController.getInstance().prepareCalibration2()
    }

    fun startCalibration() {
        CXColorcatchController.getInstance().withBleSession {
            // The flag is set inside the controller's BLE session block, so it changes only if
            // that block runs.
            _connecting.value = true
        }
    }

    fun beginCalibration() {
        _measuring.value = false
        _calibrating.value = true
        CXColorcatchController.getInstance().resumePendingState()
    }

    fun endMeasurement() {
        _measuring.value = false
        _calibrated.value = false
        // Clears both flags, so a later startMeasuring begins from an uncalibrated state.
        CXColorcatchController.getInstance().cancelCalibration2()
    }

    fun cancelMeasurement() {
        CXColorcatchController.getInstance().connectPendingDevice()
    }

    fun dragPickedOffset(dragAmount: Offset) {
        // Dragging needs both a captured image and a current pick, and does nothing without
        // either.
        val image = _capturedImage.value ?: return
        val color = _pickedColor.value ?: return

        // Clamps each axis to [15, size - 15]. With width 640 and x 630, a drag of +20 gives
        // min(625, 650) = 625, and a drag of -700 gives max(15, -70) = 15.
        val pickedX = max(
            edgeMargin,
            min(image.sensorRect.width() - edgeMargin, color.offset.x + dragAmount.x)
        )
        val pickedY = max(
            edgeMargin,
            min(image.sensorRect.height() - edgeMargin, color.offset.y + dragAmount.y)
        )

        val newOffset = Offset(x = pickedX, y = pickedY)
        // The pick is moved in place and then passed to setPickedColor, so the selected color and
        // offset follow it.
        color.moveTo(_capturedImage.value!!, newOffset)
        setPickedColor(color)
    }
}
