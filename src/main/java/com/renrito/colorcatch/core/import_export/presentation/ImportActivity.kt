/*
 * Receives a file opened from outside the app, resolves its URI and hands the result to
 * MainActivity. onCreate sets up a Compose screen whose callbacks drive the rest: onProcessIntent
 * runs handleIntent, and onPermissionDenied closes the activity. handleIntent reads the intent
 * data and passes it to ImportRepository. Only when a URI comes back does openInMainActivity bring
 * the app's task forward, start MainActivity with that URI and finish.
 */
package com.renrito.colorcatch.core.import_export.presentation

import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.CompositionLocalProvider
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.applaunching.presentation.getContentPaddingLocal
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppTheme
import unnamed.DeviceUtils
import unnamed.ImportRepository

@AndroidEntryPoint
class ImportActivity : ComponentActivity() {

    private fun handlePermissionDenied() {
        finish()
    }

    /**
     * With no intent data there is nothing to import, so the activity logs and finishes. If
     * resolveUri returns null, nothing is forwarded and the activity is not finished here.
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
            isJsonContent = true
        )?.let { resolved -> openInMainActivity(resolved) }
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
                    CompositionLocalProvider(getContentPaddingLocal provides padding) {
                        ImportActivityScreen(
                            onProcessIntent = { handleIntent() },
                            onPermissionDenied = ::handlePermissionDenied
                        )
                    }
                }
            }
        }

    }
}
