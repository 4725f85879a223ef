/*
 * Builds the Compose controls for a Colorcatch device: an info row with a battery gauge that opens
 * a details dialog, a calibration button with its dialogs, and a capture button. The info dialog's
 * visibility lives in a remembered local Boolean that is switched by the showDialog and hideDialog
 * extensions. The calibration dialogs are driven only by ColorPickerViewModel flows, collected
 * with lifecycle awareness. The button calls startMeasuring, and while measuringFlow is true a
 * dialog offers Cancel (endMeasurement) or Calibrate (beginCalibration). While calibratingFlow is
 * true a dialog with no actions is shown. Each button enables itself only for particular CCState
 * values.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.math.max

import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.cxcolorcatch.CCDevice
import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.nipponpaintcolourcreations.R

/**
 * Setting the flag to true makes ColorcatchInfo compose its dialog on the next recomposition.
 */
private fun MutableState<Boolean>.showDialog() {
    value = true
}

@Composable
private fun ColorcatchInfoContent(serial: String, model: String, fw: String, hw: String, sw: String, battery: Int?) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = stringResource(id = R.string.nano_info_serial_text) + ": " + serial)
        Text(text = stringResource(id = R.string.nano_info_model_text) + ": " + model)
        Text(text = stringResource(id = R.string.nano_info_fw_text) + ": " + fw)
        Text(text = stringResource(id = R.string.nano_info_hw_text) + ": " + hw)
        Text(text = stringResource(id = R.string.nano_info_stack_text) + ": " + sw)
        Text(text = stringResource(id = R.string.nano_battery_level) + ": " + battery + "%")
    }
}

@Composable
private fun OkButton(showDialog: MutableState<Boolean>) {
    // The only way to close the info dialog is this MAIN-styled OK action, which clears the shared
    // flag.
    GenericDialogAction(stringResource(id = android.R.string.ok), { showDialog.hideDialog() },
        GenericDialogActionType.MAIN)
}

/**
 * Setting the flag to false removes the dialog, because it is composed only while the flag is
 * true.
 */
private fun MutableState<Boolean>.hideDialog() {
    value = false
}

@Composable
fun ColorcatchInfo(colorcatchState: CCDevice.CCState, battery: Int?) {
    // The flag is remembered per call site, so it survives recomposition but starts false again
    // whenever ColorcatchInfo re-enters composition.
    val showDialog = remember { mutableStateOf(false) }

    // In preview mode fixed sample values are shown instead of the device's data
    val serial = if (LocalInspectionMode.current) "111222333" else CXColorcatchController.instance.device.address
    val model = if (LocalInspectionMode.current) "NANO 2" else CXColorcatchController.instance.device.serialNumber
    val firmwareVersion = if (LocalInspectionMode.current) "1.1.1" else CXColorcatchController.instance.device.hardwareId
    val hardwareVersion = if (LocalInspectionMode.current) "2.2.2" else CXColorcatchController.instance.device.deviceName
    val softwareVersion = if (LocalInspectionMode.current) "3.3.3" else CXColorcatchController.instance.device.firmwareName

    // The whole 10dp-high row, icon and battery gauge together, is the tap target that opens the
    // dialog.
    val toggleIconModifier = Modifier
        .height(10.dp)
        .clickable(onClick = { showDialog.showDialog() })
    Row(toggleIconModifier, Arrangement.Start, Alignment.Top) {
        Icon(painter = painterResource(id = R.drawable.nano_info), "Toggle Info",
            Modifier.size(10.dp), MaterialTheme.colorScheme.primary)
        Box(modifier = Modifier
            .width(19.dp)
            .height(10.dp), Alignment.TopStart){

            // With a null battery no fill is drawn, and only the battery outline image appears.
            battery?.let {
                val border = 2.dp
                // Fill width scales with the battery level, never below 9 %
                val width = (13 * max(9, battery)).dp / 100
                // Below 10 is red, 10 to 19 is yellow, and 20 or more is green.
                val colour = when {
                    battery < 10 -> Color.Red
                    battery < 20 -> Color.Yellow
                    else -> Color.Green
                }
                // The fill sits inside a 2dp padding in the 19dp box, so the battery image drawn
                // after it overlays the fill.
                Box(modifier = Modifier
                    .padding(border)
                    .width(width)
                    .height(10.dp)
                    .background(colour), Alignment.TopStart){}
            }
            Image(painter = painterResource(id = R.drawable.cx_battery), contentDescription = "Toggle Pipette")
        }
    }
    // The dialog receives the values captured in this composition, so it shows the same strings as
    // were resolved above.
    if (showDialog.value) {
        GenericDialog(title = stringResource(id = R.string.colorcatch_nano),
            content = { ColorcatchInfoContent(serial, model, firmwareVersion, hardwareVersion, softwareVersion, battery) },
            actions = listOf({ OkButton(showDialog) }))
    }
}

@Composable
fun CalibrationButton(colorcatchViewModel: ColorPickerViewModel) {
    // Collecting with lifecycle stops updates while the screen is not at least started, so the
    // dialogs and enabled state stay frozen until then.
    val colorcatchState = colorcatchViewModel.deviceStateFlow.collectAsStateWithLifecycle()
    val showMeasuringDialog = colorcatchViewModel.measuringFlow.collectAsStateWithLifecycle()
    // Reading value here recomposes this button, and with it the dialog text, whenever
    // calibratedFlow emits.
    val calibrationFailed = colorcatchViewModel.calibratedFlow.collectAsStateWithLifecycle().value
    val showCalibratingDialog = colorcatchViewModel.calibratingFlow.collectAsStateWithLifecycle()

    // Calibration can be requested only in the connected state, unlike capture, which also allows
    // videoMeasuring.
    IconButton(
        onClick = { requestCalibration(colorcatchViewModel) },
        enabled = colorcatchState.value == CCDevice.CCState.connected,
        colors = IconButtonDefaults2.tintedIconButtonColors(),
        content = CCIconButtonDefaults.CalibrationIcon()
    )

    // This dialog stays up for as long as measuringFlow is true, and closing it depends on the
    // view model clearing that flow.
    if (showMeasuringDialog.value) {
        GenericDialog(
            content = { CalibrationDialogContent(calibrationFailed) },
            actions = listOf(
                { CancelButton(colorcatchViewModel) },
                { CalibrateButton(colorcatchViewModel) }
            ))
    }
    // Having no actions, this dialog cannot be dismissed by the user and disappears only when
    // calibratingFlow turns false.
    if (showCalibratingDialog.value) {
        GenericDialog(
            content = CCIconButtonDefaults.DialogContent(),
            actions = emptyList()
        )
    }
}

/**
 * Only the view model is called here, and any dialog appears through the flows collected above.
 */
private fun requestCalibration(colorcatchViewModel: ColorPickerViewModel) {
    colorcatchViewModel.startMeasuring()
}

@Composable
private fun CalibrationDialogContent(calibrationFailed: Boolean) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // On failure a bold warning is put first, and the closed-window instruction below turns
        // red.
        if (calibrationFailed) {
            Text(text = stringResource(id = R.string.nano_calibration_failed),
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        }
        Image(painter = painterResource(id = R.drawable.nano_calibration),
            contentDescription = null)
        Text(text = stringResource(id = R.string.nano_must_be_calibrate),
            fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(text = stringResource(id = R.string.nano_window_must_be_closed),
            color = if (calibrationFailed) Color.Red else Color.Black,
            textAlign = TextAlign.Center)
    }
}

@Composable
private fun CancelButton(colorcatchViewModel: ColorPickerViewModel) {
    GenericDialogAction(stringResource(id = android.R.string.cancel), {
        cancelCalibration(colorcatchViewModel) }, GenericDialogActionType.NORMAL)
}

/**
 * Cancel leaves the dialog closing to the view model's flows.
 */
private fun cancelCalibration(colorcatchViewModel: ColorPickerViewModel) {
    colorcatchViewModel.endMeasurement()
}

@Composable
private fun CalibrateButton(colorcatchViewModel: ColorPickerViewModel) {
    GenericDialogAction(stringResource(id = R.string.nano_calibrate), {
        confirmCalibration(colorcatchViewModel) }, GenericDialogActionType.MAIN)
}

/**
 * Calibrate makes the same hand-off to the view model, without changing any local state.
 */
private fun confirmCalibration(colorcatchViewModel: ColorPickerViewModel) {
    colorcatchViewModel.beginCalibration()
}

@Composable
fun CaptureButton(colorcatchState: CCDevice.CCState, onClick: () -> Unit = {}) {
    // Enabled in the connected and videoMeasuring states, and the click is passed straight to the
    // caller's handler, which does nothing by default.
    IconButton(
        onClick = onClick,
        enabled = colorcatchState == CCDevice.CCState.connected || colorcatchState == CCDevice.CCState.videoMeasuring,
        colors = IconButtonDefaults2.tintedIconButtonColors(),
        content = CCIconButtonDefaults.CaptureIcon()
    )
}
