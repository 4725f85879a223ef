/*
 * Builds a full-screen Compose screen and hands a file URI from the launching intent to
 * ImportViewModel. It also ties the CXColorcatchController session and disconnect listener to the
 * start and stop lifecycle. On the first creation the URI is stored with isRefreshing true; a
 * later intent delivered through onNewIntent stores it with isRefreshing false. On connection it
 * records once, in default shared preferences, that device info was sent, and may ask the
 * secondary view model to update swatches. When the activity is finishing, onDestroy asks the
 * import view model to import the pending URI.
 */
package com.renrito.colorcatch.applaunching.presentation

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.preference.PreferenceManager
import com.renrito.colorcatch.core.import_export.presentation.viewmodels.ImportViewModel
import com.renrito.cxcolorcatch.CCTurnOffReason
import com.renrito.cxcolorcatch.CXColorcatchController
import com.renrito.cxcolorcatch.ListenerRegistry
import com.renrito.nipponpaintcolourcreations.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.DeviceUtils
import unnamed.MainActivityComposables
import unnamed.DefaultViewModel

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), ListenerRegistry.DisconnectListener {
    private val importViewModel by viewModels<ImportViewModel>()
    private val secondaryViewModel by viewModels<DefaultViewModel>()

    /**
     * Handles import intent.
     * Reads the uri of an imported file from the intent extras and passes it
     * to the import view model.
     */
    private fun handleImportIntent(intent: Intent?) {
        // A null intent leaves the import view model untouched.
        intent ?: return
        
        val uriString = intent.getStringExtra("imported_file_uri")
        if (uriString != null) {
            val pendingUri = Uri.parse(uriString)

            pendingUri.toString()

            // A URI that reaches an already running activity is stored with isRefreshing false,
            // unlike the true set on first creation in onCreate.
            importViewModel.setPendingUri(pendingUri)
            importViewModel.isRefreshing = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        if (DeviceUtils.shouldLockPortrait(applicationContext)) {
            // lock the orientation to portrait
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        enableEdgeToEdge()
        // With decor not fitting system windows, content is laid out behind the system bars, so
        // the Compose content has to apply insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        // Hide navigation bar on Android 11 and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // insetsController exists only from API 30, so on older versions the navigation bar
            // stays visible; a swipe shows hidden bars transiently.
            window.insetsController?.let {
                it.hide(WindowInsets.Type.navigationBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
        
        CXColorcatchController.getInstance().disableCalibrationCheck()

        // savedInstanceState is null only on a fresh creation, so a recreation such as a rotation
        // does not store the original intent's URI again.
        if (savedInstanceState == null) intent?.let { 
            val uriString = it.getStringExtra("imported_file_uri")
            if (uriString != null) {
                val pendingUri = Uri.parse(uriString)
                importViewModel.setPendingUri(pendingUri)
                importViewModel.isRefreshing = true
            }
        }

        setContent(content = MainActivityComposables.content())
    }

    override fun onStart() {
        super.onStart()
        CXColorcatchController.getInstance().startSession()
        // The listener is added in each onStart and removed in onStop, so registration spans only
        // the started state.
        CXColorcatchController.getInstance().addDisconnectListener(this)
    }

    override fun onResume() {
        super.onResume()
        resources.getBoolean(R.bool.canUpdateColorcatchSwatches)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        CXColorcatchController.getInstance().removeDisconnectListener(this)
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        
        intent.action

        handleImportIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing separates a real finish from a destroy caused by a configuration change, so
        // the pending import runs only when the activity leaves for good.
        if (isFinishing) importViewModel.importPendingUri()
    }

    override fun onConnected() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The flag defaults to false, so the first connection sees true and writes true, and later
        // connections skip the write.
        val shouldSendDeviceInfos = !sharedPrefs.getBoolean("device_infos_sent", false)

        if (shouldSendDeviceInfos) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
                .putBoolean("device_infos_sent", true).apply()
        }
        
        // The flag comes from resources, so it is fixed per build or configuration, not per user.
        val canUpdateSwatches = resources.getBoolean(R.bool.canUpdateColorcatchSwatches)
        if (canUpdateSwatches) {
            secondaryViewModel.updateSwatches(1)
        }
    }

    override fun onDisconnected(reason: CCTurnOffReason?) {
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }
}
