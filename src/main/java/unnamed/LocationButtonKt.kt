/*
 * Shows a location action gated by the fine-location permission and turns the user's permission
 * answer into a location. When PermissionActionDisplay reports a denial, the launcher asks for
 * fine and coarse location together. The answer goes to onPermissionResult, which either calls
 * onClick or asks LocationViewModel for the last known location. onLocationResult then passes a
 * non-null location to onLocationReceived, or shows a toast and falls back to onClick.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.renrito.colorcatch.core.utils.PermissionActionDisplay
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.core.location.data.models.Location
import com.renrito.core.location.presentation.viewmodels.LocationViewModel
import com.renrito.nipponpaintcolourcreations.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun LocationButton(
    type: PermissionDisplayType = PermissionDisplayType.TEXT,
    title: (@Composable () -> Unit)? = null,
    onLocationReceived: (Location) -> Unit,
    onClick: () -> Unit = ::noOp
) {
    val context = LocalContext.current
    val viewModel: LocationViewModel = hiltViewModel()

    // This state tracks only fine location, while the request below asks for both fine and coarse.
    val permissionState = rememberPermissionState(
        permission = Manifest.permission.ACCESS_FINE_LOCATION
    )

    val result = remember { mutableStateOf<Location?>(null) }

    // The callback runs once the user has answered the system permission dialog, and it receives
    // one grant flag per requested permission.
    val permissionResultLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            onPermissionResult(
                viewModel = viewModel,
                onClick = onClick,
                onLocationReceived = onLocationReceived,
                context = context,
                permissions = permissions
            )
        }

    PermissionActionDisplay(
        permissionState = permissionState,
        type = type,
        painter = painterResource(id = R.drawable.store_locator),
        content = title,
        onPermissionGranted = { permissionResultLauncher.requestLocationPermissions() }
    )

    result.value?.let { onLocationReceived(it) }
}

/**
 * Serves as the default onClick so callers can leave it out.
 */
fun noOp() {
    // Intentionally empty
}


/**
 * Both permissions are requested at once, and a grant of either one counts as success in
 * onPermissionResult.
 */
fun ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>.requestLocationPermissions() {
    this.launch(
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    )
}

fun onPermissionResult(
    viewModel: LocationViewModel,
    onClick: () -> Unit,
    onLocationReceived: (Location) -> Unit,
    context: Context,
    permissions: Map<String, Boolean>
) {
    // A missing key gives null, which fails the == true check. For example, fine=false and
    // coarse=true is still treated as granted.
    val isGranted =
        permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
                permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
    if (!isGranted) {
        // On denial, onClick is the only response, and no location is fetched.
        onClick()
    } else {
        // The callback may deliver null when no last location is available, and onLocationResult
        // handles that case.
        viewModel.fetchLastKnownLocation { location ->
            onLocationResult(onLocationReceived, context, onClick, location)
        }
    }
}

fun onLocationResult(
    onLocationReceived: (Location) -> Unit,
    context: Context,
    onClick: () -> Unit,
    location: Location?
) {
    // On a null location, a short toast is shown and onClick runs as the same fallback used for a
    // permission denial.
    if (location != null) {
        onLocationReceived(location)
    } else {
        Toast.makeText(context, "Location not available", Toast.LENGTH_SHORT).show()
        onClick()
    }
}
