/*
 * Decides what a touch on a permission control does: run the granted callback, start the system
 * permission request, or open a dialog that leads to the app's settings page. checkPermissionState
 * sorts one permission into a class using three inputs: its grant status, its rationale flag and a
 * "has been requested" boolean kept per permission in default shared preferences.
 * handlePermissionState and handleMultiPermissionStates turn that class into an action.
 * PermissionActionDisplay and PermissionsActionDisplay draw one of several control styles and send
 * clicks through small handlers. Each keeps two flags: a saved one that marks a started request,
 * so the callback runs on the first composition that sees the grant, and a remembered one that
 * shows PermissionDeniedDialog.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package com.renrito.colorcatch.core.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale
import com.renrito.core.standardui.components.consumePointerEvents
import unnamed.AudioPermissionText
import unnamed.BluetoothPermissionText
import unnamed.CallPhonePermissionText
import unnamed.CameraPermissionText
import unnamed.IconButtonDefaults2
import unnamed.DefaultPermissionText
import unnamed.LocationPermissionText
import unnamed.MediaPermissionText
import unnamed.PermissionTextProvider
import unnamed.ReadContactsPermissionText
import unnamed.ReadStoragePermissionText
import unnamed.WriteContactsPermissionText
import unnamed.WriteStoragePermissionText

/**
 * Besides classifying, this writes the requested flag for any permission that is not granted and
 * can still be asked. Example for CAMERA: on the first call it is not granted, shows no rationale
 * and has flag false, so it writes true and returns NEED_ASK_PERMISSION. If the user later denies
 * it and the rationale stays false, the flag is now true, so it returns PERMISSION_DENIED.
 */
fun checkPermissionState(
    permissionState: PermissionState,
    context: Context,
): InnerPermissionState {
    // Shared preferences outlive the process, so a permission stays marked as asked across app
    // restarts.
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val permissionRequested =
        sharedPreferences.getBoolean("permission_${permissionState.permission}_has_been_requested", false)
    val shouldShowRationale = permissionState.status.shouldShowRationale

    // This returns before anything is written, so a granted permission never gets its requested
    // flag set here.
    if (permissionState.status.isGranted) {
        return InnerPermissionState.GRANTED
    }
    // Asked before and no rationale to show: the user denied it for good
    if (shouldShowRationale || !permissionRequested) {
        sharedPreferences.edit().putBoolean("permission_${permissionState.permission}_has_been_requested", true).apply()
        return InnerPermissionState.NEED_ASK_PERMISSION
    }
    // This point is reached only when the flag is true and no rationale is shown, and both
    // branches give PERMISSION_DENIED.
    return try {
        InnerPermissionState.PERMISSION_DENIED
    } catch (e: ActivityNotFoundException) {
        InnerPermissionState.PERMISSION_DENIED
    }
}

/**
 * Maps manifest permission names to their dialog and label texts. Fine and coarse location share
 * one text, both Bluetooth permissions share one, and the three media permissions share one. Any
 * other name falls back to DefaultPermissionText through findPermissionText.
 */
private val permissionTexts = mapOf(
    android.Manifest.permission.CAMERA to CameraPermissionText,
    android.Manifest.permission.RECORD_AUDIO to AudioPermissionText,
    android.Manifest.permission.READ_EXTERNAL_STORAGE to ReadStoragePermissionText,
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE to WriteStoragePermissionText,
    android.Manifest.permission.ACCESS_FINE_LOCATION to LocationPermissionText,
    android.Manifest.permission.ACCESS_COARSE_LOCATION to LocationPermissionText,
    android.Manifest.permission.READ_CONTACTS to ReadContactsPermissionText,
    android.Manifest.permission.WRITE_CONTACTS to WriteContactsPermissionText,
    android.Manifest.permission.BLUETOOTH to BluetoothPermissionText,
    android.Manifest.permission.BLUETOOTH_ADMIN to BluetoothPermissionText,
    android.Manifest.permission.CALL_PHONE to CallPhonePermissionText,
    android.Manifest.permission.READ_MEDIA_IMAGES to MediaPermissionText,
    android.Manifest.permission.READ_MEDIA_AUDIO to MediaPermissionText,
    android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED to MediaPermissionText,
)

/**
 * Click handler for the single-permission ICON style. didJustGrant is set even when the result is
 * the denied dialog, so if the user grants the permission in settings and comes back, the
 * composable's grant check still runs the callback.
 */
private fun onIconPermissionClick(
    permissionState: PermissionState,
    onGranted: () -> Unit,
    context: Context,
    didJustGrant: MutableState<Boolean>,
    showDenied: MutableState<Boolean>
) {
    if (permissionState.status.isGranted) {
        onGranted()
    } else {
        handlePermissionState(permissionState, context) { setDeniedDialogFlag(showDenied) }
        didJustGrant.value = true
    }
}

/**
 * Writing the MutableState triggers recomposition, and that recomposition draws
 * PermissionDeniedDialog at the end of the display composable. The other set-to-true helpers below
 * do the same thing.
 */
private fun setDeniedDialogFlag(state: MutableState<Boolean>) { state.value = true }

/**
 * Plain icon for the multi-permission ICON style. With a 40dp size and 8dp end padding, the image
 * gets 32dp wide.
 */
@Composable
private fun iconContent(painter: Painter) {
    Icon(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .size(40.dp)
            .padding(end = 8.dp)
            .consumePointerEvents(),
        tint = MaterialTheme.colorScheme.primary,
    )
}

@Composable
private fun iconInButtonContent(painter: Painter, label: String) {
    Icon(
        painter = painter,
        contentDescription = label,
        modifier = Modifier.size(28.dp),
    )
}

/**
 * Icon and label for a filled button. They are tinted onPrimary to match the primary container
 * colour set at the call site.
 */
@Composable
private fun buttonIconLabelContent(painter: Painter, ref: String, scope: RowScope) {
    with(scope) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .padding(end = 8.dp),
                tint = MaterialTheme.colorScheme.onPrimary,
            )

            Text(
                text = ref,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }
}

@Composable
private fun buttonLabelContent(ref: String, scope: RowScope) {
    with(scope) { Text(text = ref, modifier = Modifier.consumePointerEvents()) }
}

/**
 * Always returns a text, so title and message lookups never fail for permissions that are not in
 * the map.
 */
fun findPermissionText(permission: String): PermissionTextProvider =
    permissionTexts[permission] ?: DefaultPermissionText

/**
 * Draws a control for one permission in the chosen style. The ICON, ICON_IN_BUTTON and
 * BUTTON_WITH_ICON styles require a non-null painter, because the !! operator throws otherwise. A
 * non-null text replaces the permission's title as the label.
 */
@Composable
fun PermissionActionDisplay(
    permissionState: PermissionState,
    type: PermissionDisplayType = PermissionDisplayType.TEXT,
    painter: Painter? = null,
    text: String? = null,
    content: (@Composable () -> Unit)? = null,
    onPermissionGranted: () -> Unit = {},
) {
    val context = LocalContext.current
    // remember keeps this flag only while the composable stays in composition.
    // didJustGrantPermission uses rememberSaveable instead, so it survives activity recreation
    // while the system dialog is up.
    val showPermissionDeniedDialog = remember { mutableStateOf(false) }
    val baseText = findPermissionText(permissionState.permission).getRequestMessage(context)
    val displayText = text ?: baseText

    // In previews only the label is drawn, and nothing that needs a real permission state or
    // context runs.
    if (LocalInspectionMode.current) {
        Text(text = displayText)
        return
    }

    // Set when a request was started, so the callback runs once the permission is granted
    val didJustGrantPermission = rememberSaveable { mutableStateOf(false) }

    // Runs during composition and clears the flag before calling back, so the callback fires once.
    // Example: a click launches the request and sets the flag; the user grants; the state change
    // recomposes this code, it sees granted and flag true, resets the flag and calls
    // onPermissionGranted.
    if (permissionState.status.isGranted && didJustGrantPermission.value) {
        didJustGrantPermission.value = false
        onPermissionGranted()
    }

    when(type) {
        // LaunchedEffect(Unit) runs once when this branch enters composition, not on each
        // recomposition. The callback or the request therefore starts by itself one time, without
        // a click.
        PermissionDisplayType.NONE -> {
            LaunchedEffect(Unit) {
                if (permissionState.status.isGranted) {
                    onPermissionGranted()
                } else {
                    handlePermissionState(permissionState, context) { setFlagTrue(showPermissionDeniedDialog) }
                    didJustGrantPermission.value = true
                }
            }
        }
        PermissionDisplayType.ICON -> {
            // Tapping the icon goes through onIconPermissionClick, which decides between the
            // callback, the system request and the denied dialog.
            IconButton(onClick = { onIconPermissionClick(permissionState, onPermissionGranted, context, didJustGrantPermission, showPermissionDeniedDialog) }) {
                Icon(
                    painter = painter!!,
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .padding(end = 8.dp)
                        .consumePointerEvents(),
                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                )
            }
        }

        PermissionDisplayType.ICON_IN_BUTTON ->  {
            // A 52dp circular button whose colours come from CircleIconButtonDefaults.
            IconButton(
                onClick = { onIconInButtonClick(permissionState, onPermissionGranted, context, didJustGrantPermission, showPermissionDeniedDialog) },
                modifier = Modifier
                    .size(52.dp)
                    .clip(CircleShape),
                colors = IconButtonDefaults2.tintedCircleIconButtonColors(),
            ) {
                iconInButtonContent(painter!!, displayText)
            }
        }

        PermissionDisplayType.BUTTON -> {
            Button(onClick = { onButtonClick(permissionState, onPermissionGranted, context, didJustGrantPermission, showPermissionDeniedDialog) }) {
                buttonLabelContent(displayText, this)
            }
        }

        PermissionDisplayType.BUTTON_WITH_ICON -> {
            // In this style the click is the callback itself, so none of the permission handlers
            // run for it.
            Button(
                onClick = onPermissionGranted,
                modifier = Modifier.wrapContentWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
            ) {
                buttonIconLabelContent(painter!!, displayText, this)
            }
        }

        PermissionDisplayType.TEXT -> {
            Text(
                text = displayText,
                modifier = Modifier
                    .consumePointerEvents()
                    .clickable { onTextPermissionClick(permissionState, onPermissionGranted, context, didJustGrantPermission, showPermissionDeniedDialog) }
            )
        }

        PermissionDisplayType.CUSTOM -> {
            // Makes the caller's content clickable as a whole. A null content leaves an empty
            // clickable box.
            Box(
                modifier = Modifier.clickable { onCustomPermissionClick(permissionState, onPermissionGranted, context, didJustGrantPermission, showPermissionDeniedDialog) },
                contentAlignment = Alignment.TopStart,
            ) { content?.invoke() }
        }
    }

    // Drawn after the control. Dismissing clears the flag, which removes the dialog on the next
    // recomposition.
    if (readFlag(showPermissionDeniedDialog)) {
        PermissionDeniedDialog(permissionState = permissionState)
        { clearDialogFlag(showPermissionDeniedDialog) }
    }
}

/**
 * Every call goes through checkPermissionState, so the requested flag is recorded here too. The
 * callers check for a grant first, so the GRANTED branch does nothing.
 */
private fun handlePermissionState(permissionState: PermissionState, context: Context, onDenied: () -> Unit) {
    when(checkPermissionState(permissionState, context)) {
        InnerPermissionState.GRANTED -> { }
        InnerPermissionState.NEED_ASK_PERMISSION -> permissionState.launchPermissionRequest()
        InnerPermissionState.PERMISSION_DENIED -> onDenied()
    }
}

private fun readFlag(state: MutableState<Boolean>) = state.value

/**
 * Both buttons dismiss through onDismiss first. Confirm then opens the system's details page for
 * this app, where the user can grant a permission that can no longer be asked for.
 */
@Composable
fun PermissionDeniedDialog(permissionState: PermissionState, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val message = findPermissionText(permissionState.permission).getDeniedMessage(context)
    val title = findPermissionText(permissionState.permission).getRequestMessage(context)

    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            Button(onClick = {
                onDismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // This flag is needed to start an activity from a context that is not an
                    // Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The "package" scheme with this app's package name selects its own details
                    // page.
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivity(intent)
            }) {
                Text(text = "Open settings")
            }
        },
        dismissButton = {
            OutlinedButton(onClick = onDismiss) {
                Text(text = "Cancel")
            }
        },
        icon = { Icon(imageVector = Icons.Default.Warning, contentDescription = null) },
        title = { Text(text = title, style = MaterialTheme.typography.titleLarge) },
        text = { Text(text = message) }
    )
}


private fun clearDialogFlag(state: MutableState<Boolean>) { state.value = false }

/**
 * Same flow as PermissionActionDisplay, but over a group, and success means every permission is
 * granted. The list must hold at least one entry, since the first permission supplies the default
 * label and the denied dialog's texts.
 */
@Composable
fun PermissionsActionDisplay(
    permissionState: MultiplePermissionsState,
    type: PermissionDisplayType = PermissionDisplayType.TEXT,
    painter: Painter? = null,
    text: String? = null,
    content: (@Composable () -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val showPermissionDeniedDialog = remember { mutableStateOf(false) }
    val baseText = findPermissionText(permissionState.permissions[0].permission).getRequestMessage(context)
    val displayText = text ?: baseText

    if (LocalInspectionMode.current) {
        Text(text = displayText)
        return
    }

    // Set when a request was started, so the callback runs once the permissions are granted
    val didJustGrantPermission = rememberSaveable { mutableStateOf(false) }

    // Runs during composition and clears the flag before calling onClick, so it fires once after
    // the last missing permission is granted.
    if (permissionState.allPermissionsGranted && didJustGrantPermission.value) {
        didJustGrantPermission.value = false
        onClick()
    }

    when(type) {
        PermissionDisplayType.NONE -> {
            LaunchedEffect(Unit) {
                if (permissionState.allPermissionsGranted) {
                    onClick()
                } else {
                    // The request or the denied dialog starts once when this branch enters
                    // composition, and the flag makes onClick run after a later full grant.
                    requestMultiPermission(permissionState, context) { setFlagTrue(showPermissionDeniedDialog) }
                    didJustGrantPermission.value = true
                }
            }
        }

        PermissionDisplayType.ICON -> {
            IconButton(onClick = { onMultiPermissionClick(permissionState, onClick, context, didJustGrantPermission, showPermissionDeniedDialog)  }) {
                iconContent(painter!!)
            }
        }

        PermissionDisplayType.ICON_IN_BUTTON -> {
            // The clip comes before background and clickable, so both the fill and the ripple stay
            // inside the circle. The padding comes after clickable, so the full 52dp is touchable
            // while the icon sits 6dp in.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surface, CircleShape)
                    .clickable { onMultiButtonClick(permissionState, onClick, context, didJustGrantPermission, showPermissionDeniedDialog) }
                    .padding(6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painter!!,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        }

        PermissionDisplayType.BUTTON -> {
            Button(onClick = { onMultiButtonClick(permissionState, onClick, context, didJustGrantPermission, showPermissionDeniedDialog) }) {
                buttonLabelContent(displayText, this)
            }
        }

        PermissionDisplayType.BUTTON_WITH_ICON -> {
            // As in the single-permission version, this style's click is onClick itself, with no
            // permission handling.
            Button(
                onClick = onClick,
                modifier = Modifier.wrapContentWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
            ) {
                buttonIconLabelContent(painter!!, displayText, this)
            }
        }

        PermissionDisplayType.TEXT -> {
            Text(
                text = displayText,
                modifier = Modifier
                    .consumePointerEvents()
                    .clickable { onMultiPermissionClick(permissionState, onClick, context, didJustGrantPermission, showPermissionDeniedDialog) }
            )
        }

        PermissionDisplayType.CUSTOM -> {
            // The custom content is routed through onCustomClick, which uses the same all-granted
            // check as the other multi handlers.
            Box(
                modifier = Modifier.clickable { onCustomClick(permissionState, onClick, context, didJustGrantPermission, showPermissionDeniedDialog) },
                contentAlignment = Alignment.TopStart,
            ) {
                content?.invoke()
            }
        }
    }

    // The dialog text describes only the first permission in the group.
    if (readFlag(showPermissionDeniedDialog)) {
        PermissionDeniedDialog(
            permissionState = permissionState.permissions[0]
        ) { setFlagFalse(showPermissionDeniedDialog) }
    }
}

/**
 * Handler for the TEXT style. It follows the same pattern as the other single handlers: run the
 * callback at once if granted, otherwise act on the classification and mark a request as started.
 */
private fun onTextPermissionClick(
    permissionState: PermissionState,
    onGranted: () -> Unit,
    context: Context,
    didJustGrant: MutableState<Boolean>,
    showDenied: MutableState<Boolean>
) {
    if (permissionState.status.isGranted) {
        onGranted()
    } else {
        handlePermissionState(permissionState, context) { setTextRequestFlag(showDenied) }
        didJustGrant.value = true
    }
}

private fun setTextRequestFlag(state: MutableState<Boolean>) { state.value = true }

/**
 * Handler for the CUSTOM style, with the same branches as the TEXT handler.
 */
private fun onCustomPermissionClick(
    permissionState: PermissionState,
    onGranted: () -> Unit,
    context: Context,
    didJustGrant: MutableState<Boolean>,
    showDenied: MutableState<Boolean>
) {
    if (permissionState.status.isGranted) {
        onGranted()
    } else {
        handlePermissionState(permissionState, context) { setCustomRequestFlag(showDenied) }
        didJustGrant.value = true
    }
}

private fun setCustomRequestFlag(state: MutableState<Boolean>) { state.value = true }

/**
 * Handler for the ICON_IN_BUTTON style. markRequested only sets the denied-dialog flag it is
 * given.
 */
private fun onIconInButtonClick(
    permissionState: PermissionState,
    onGranted: () -> Unit,
    context: Context,
    didJustGrant: MutableState<Boolean>,
    showDenied: MutableState<Boolean>
) {
    if (permissionState.status.isGranted) {
        onGranted()
    } else {
        handlePermissionState(permissionState, context) { markRequested(showDenied) }
        didJustGrant.value = true
    }
}

private fun markRequested(state: MutableState<Boolean>) { state.value = true }

private fun setFlagTrue(state: MutableState<Boolean>) { state.value = true }

private fun setFlagFalse(state: MutableState<Boolean>) { state.value = false }

/**
 * Multi-permission CUSTOM handler. It calls back only when all permissions are granted; otherwise
 * it requests or shows the dialog and marks the request started.
 */
private fun onCustomClick(
    permissionState: MultiplePermissionsState,
    onGranted: () -> Unit,
    context: Context,
    didJustGrant: MutableState<Boolean>,
    showDenied: MutableState<Boolean>
) {
    if (permissionState.allPermissionsGranted) {
        onGranted()
    } else {
        requestMultiPermission(permissionState, context) { setCustomFlagTrue(showDenied) }
        didJustGrant.value = true
    }
}

private fun setCustomFlagTrue(state: MutableState<Boolean>) { state.value = true }

/**
 * Used by the multi ICON and TEXT styles, with the same branches as onCustomClick.
 */
private fun onMultiPermissionClick(
    permissionState: MultiplePermissionsState,
    onGranted: () -> Unit,
    context: Context,
    didJustGrant: MutableState<Boolean>,
    showDenied: MutableState<Boolean>
) {
    if (permissionState.allPermissionsGranted) {
        onGranted()
    } else {
        requestMultiPermission(permissionState, context) { setFlagTrue(showDenied) }
        didJustGrant.value = true
    }
}

/**
 * Used by the multi ICON_IN_BUTTON and BUTTON styles.
 */
private fun onMultiButtonClick(
    permissionState: MultiplePermissionsState,
    onGranted: () -> Unit,
    context: Context,
    didJustGrant: MutableState<Boolean>,
    showDenied: MutableState<Boolean>
) {
    if (permissionState.allPermissionsGranted) {
        onGranted()
    } else {
        requestMultiPermission(permissionState, context) { setMultiFlagTrue(showDenied) }
        didJustGrant.value = true
    }
}

private fun setMultiFlagTrue(state: MutableState<Boolean>) { state.value = true }

/**
 * A direct pass-through, so all multi handlers share one classification rule.
 */
private fun requestMultiPermission(permissionState: MultiplePermissionsState, context: Context, onDenied: () -> Unit) {
    handleMultiPermissionStates(permissionState, context, onDenied)
}

/**
 * Each permission is classified in turn, and this eager map writes the requested flag for every
 * one that is not granted. Example: [GRANTED, NEED_ASK] launches one request for the whole group.
 * [GRANTED, DENIED] shows the dialog. [DENIED, NEED_ASK] still launches, because any askable
 * permission wins over a denied one.
 */
private fun handleMultiPermissionStates(permissionState: MultiplePermissionsState, context: Context, onDenied: () -> Unit) {
    val displayStates = permissionState.permissions.map { checkPermissionState(it, context) }
    // With an empty list nothing happens: no request and no dialog.
    if (displayStates.isEmpty()) return
    if (displayStates.all { it == InnerPermissionState.GRANTED }) return
    if (displayStates.any { it == InnerPermissionState.NEED_ASK_PERMISSION }) permissionState.launchMultiplePermissionRequest()
    else onDenied()
}

/**
 * Handler for the single-permission BUTTON style, with the same branches as the other single
 * handlers.
 */
private fun onButtonClick(
    permissionState: PermissionState,
    onGranted: () -> Unit,
    context: Context,
    didJustGrant: MutableState<Boolean>,
    showDenied: MutableState<Boolean>
) {
    if (permissionState.status.isGranted) {
        onGranted()
    } else {
        handlePermissionState(permissionState, context) { setRequestFlag(showDenied) }
        didJustGrant.value = true
    }
}

private fun setRequestFlag(state: MutableState<Boolean>) { state.value = true }
