/*
 * Icon contents of the device screen's buttons (calibrate, capture) and the content of the
 * "calibrating" dialog.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Camera
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renrito.nipponpaintcolourcreations.R

/**
 * Each member returns a composable lambda instead of drawing, so a caller can pass it as a slot
 * (an icon or dialog body), and it is composed only where that slot is invoked.
 */
object CCIconButtonDefaults {

    /**
     * painterResource and stringResource run inside the lambda, so resources are read at
     * composition time, not when CalibrationIcon() is called.
     */
    fun CalibrationIcon(): @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.nano_calibration), contentDescription = stringResource(id = R.string.nano_calibrate))
    }

    /**
     * Unlike the calibration icon, the description is a fixed string rather than a string
     * resource.
     */
    fun CaptureIcon(): @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Camera, contentDescription = "Capture")
    }

    fun DialogContent(): @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Indeterminate: no progress value is passed, so it keeps spinning while the dialog
            // content stays composed.
            CircularProgressIndicator()
            Text(text = stringResource(id = R.string.nano_calibrating))
        }
    }
}
