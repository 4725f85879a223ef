/*
 * Composables that hold the import flow until runtime permissions are granted.
 * ImportActivityScreen picks a permission list by SDK level and remembers a
 * MultiplePermissionsState for it. While any permission is missing it shows PermissionRequestUI.
 * Once all are granted it shows a centred ProgressHUD and calls onPermissionGranted from a
 * LaunchedEffect. The caller supplies both callbacks, and onPermissionDenied runs only from the
 * Exit button.
 */
package com.renrito.colorcatch.core.import_export.presentation

import android.Manifest
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.core.utils.PermissionsActionDisplay
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ImportActivityScreen(
    onPermissionGranted: () -> Unit,
    onPermissionDenied: () -> Unit,
) {
    // Branches are tried top-down. API 34 and above match the first, API 33 the second, and API 29
    // to 32 the third. Below 29, WRITE_EXTERNAL_STORAGE is added as well; for example, API 31
    // fails the first two tests and gets the READ_EXTERNAL_STORAGE list.
    val permissions = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> listOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_MEDIA_IMAGES
        )
        Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU -> listOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
        else -> listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
    }

    // The remembered state is observed by Compose, so a change in grant status recomposes this
    // screen and re-evaluates allPermissionsGranted below.
    val permissionsState = rememberMultiplePermissionsState(permissions)

    // Handle permission grant
    LaunchedEffect(permissionsState.allPermissionsGranted) {
        // The effect is keyed on the granted flag, so it relaunches only when the flag changes.
        // This check skips the false case, so the callback runs once per change to granted, not on
        // every recomposition.
        if (permissionsState.allPermissionsGranted) {
            onPermissionGranted.invoke()
        }
    }

    // Ask for permissions until all are granted, then show the progress dialog
    if (!permissionsState.allPermissionsGranted) {
        // Only the Exit button inside reaches onPermissionDenied; declining in the system dialog
        // just leaves this UI showing.
        PermissionRequestUI(permissionsState, onPermissionDenied)
    } else {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The HUD stays up for as long as every permission remains granted; nothing in this
            // screen removes it.
            ProgressHUD()
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionRequestUI(
    permissionsState: MultiplePermissionsState,
    onPermissionDenied: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("This app requires storage permissions to import files.")
        Spacer(modifier = Modifier.height(16.dp))

        // The trailing lambda is empty, so grant results reach this screen only through
        // permissionsState.
        PermissionsActionDisplay(
            permissionsState, PermissionDisplayType.BUTTON
        ) {
        }

        Spacer(modifier = Modifier.height(16.dp))
        // Tapping Exit only invokes the callback; permissionsState is not changed.
        Button(onClick = { onPermissionDenied.invoke() }) {
            Text("Exit")
        }
    }
}

@Composable
fun ProgressHUD() {
    // size comes before padding, so the Surface gets a 168dp square inside a 200dp slot.
    Surface(
        modifier = Modifier
            .size(200.dp)
            .padding(16.dp),
        shape = MaterialTheme.shapes.medium,
        tonalElevation = 8.dp
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(strokeWidth = 4.dp, modifier = Modifier.size(50.dp))
            Spacer(Modifier.height(100.dp))
            Text(
                text = "Importing...",
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
