/*
 * Permission states for previews (inspection mode), where no activity can ask for permissions:
 * every permission counts as granted and a request does nothing.
 */
package unnamed

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus

@OptIn(ExperimentalPermissionsApi::class)
class PreviewPermissionState(override val permission: String) : PermissionState {
    override val status: PermissionStatus = PermissionStatus.Granted
    override fun launchPermissionRequest() {}
}

@OptIn(ExperimentalPermissionsApi::class)
class PreviewPermissionsState(permissionNames: List<String>) : MultiplePermissionsState {
    override val permissions: List<PermissionState> = permissionNames.map { PreviewPermissionState(it) }
    override val revokedPermissions: List<PermissionState> = emptyList()
    override val allPermissionsGranted: Boolean = true
    override val shouldShowRationale: Boolean = false
    override fun launchMultiplePermissionRequest() {}
}
