/*
 * Receives a file opened from outside the app, resolves its URI and hands the result to
 * MainActivity. onCreate sets up a Compose screen whose callbacks drive the rest: onPermissionGranted
 * runs handleIntent, and onPermissionDenied closes the activity. handleIntent reads the intent
 * data and passes it to ImportRepository. When a URI comes back, openInMainActivity brings the
 * app's task forward, starts MainActivity with that URI and finishes; otherwise it just finishes.
 */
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
import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.applaunching.presentation.LocalContentPadding
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.core.utils.PermissionsActionDisplay
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppTheme
import unnamed.DeviceUtils
import unnamed.ImportRepository

@AndroidEntryPoint
class ImportActivity : Hilt_ImportActivity() {

    private fun handlePermissionDenied() {
        finish()
    }

    /**
     * With no intent data there is nothing to import, so the activity logs and finishes. If
     * resolveUri returns null, nothing is forwarded and the activity finishes.
     */
    private fun handleIntent() {
        val fileUri = intent?.data
        if (fileUri == null) {
            Log.e("ImportActivity", "onCreate: No file URI found, finishing ImportActivity")
            finish()
            return
        }
        ImportRepository(this).resolveUri(
            fileUri,
            true
        )?.let { resolved -> openInMainActivity(resolved) } ?: finish()
    }

    /**
     * Only the first entry in appTasks is moved to the front. With an empty list this does
     * nothing.
     */
    private fun bringToFront() {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.appTasks
        tasks.firstOrNull()?.moveToFront()
    }

    private fun openInMainActivity(uri: Uri) {
        bringToFront()
        startActivity(Intent(this, MainActivity::class.java).apply {
            // The URI is passed as a string under the key imported_file_uri, so the receiver must
            // use the same key and parse it back into a Uri.
            putExtra("imported_file_uri", uri.toString())
            // CLEAR_TOP removes activities above an existing MainActivity in its task, so a second
            // copy is not stacked on top.
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Orientation is locked to portrait on phones only, and this is set before the content is
        // created.
        if (DeviceUtils.isPhone(applicationContext)) {
            requestedOrientation =
                android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContent {
            AppTheme {
                Scaffold { padding ->
                    CompositionLocalProvider(LocalContentPadding provides padding) {
                        ImportActivityScreen(
                            onPermissionGranted = { handleIntent() },
                            onPermissionDenied = ::handlePermissionDenied
                        )
                    }
                }
            }
        }

    }
}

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
            Spacer(Modifier.height(10.dp))
            Text(
                text = "Importing...",
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
