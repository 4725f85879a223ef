/*
 * Shows a purchase screen for one swatch and reports the outcome to the activity that launched it.
 * onCreate reads the swatch id from the launching intent and looks it up in the repository. If
 * nothing is found, it finishes at once with RESULT_CANCELED; otherwise it sets Compose content.
 * That content gets a Hilt view model, hands it and two callbacks to the screen, and initializes
 * the view model once. The callbacks finish the activity with RESULT_OK and the purchased id, or
 * with RESULT_CANCELED.
 */
package com.renrito.colorcatch.swatches.presentation.components

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.presentation.screens.SwatchBuyScreen
import com.renrito.colorcatch.swatches.presentation.viewmodels.SwatchBuyViewModel
import unnamed.DeviceUtils
import unnamed.SwatchRepository
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SwatchBuyActivity: Hilt_SwatchBuyActivity() {
    companion object {
        @Composable
        fun SwatchBuyContent(swatch: Swatch, activity: SwatchBuyActivity) {
            // Throws IllegalStateException with this message if the composition provides no owner.
            val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }

            // Scoped to that owner, so recomposition reuses the same view model instead of
            // creating a new one.
            val viewModel: SwatchBuyViewModel = hiltViewModel(viewModelStoreOwner)
            val onStatusChange: (Long) -> Unit = { id ->
                finishWithPurchase(activity, id)
            }

            val onTerminate = { cancelAndFinish(activity) }

            SwatchBuyScreen(swatch, viewModel, onStatusChange, onTerminate)

            // The Unit key runs initialize only when the content first enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                viewModel.initialize()
            }
        }

        fun finishWithPurchase(activity: SwatchBuyActivity, swatchId: Long) {
            val resultIntent = Intent().apply {
                // The launching activity must read the id under this exact key.
                putExtra("swatchIDPurchased", swatchId)
            }
            activity.setResult(Activity.RESULT_OK, resultIntent) // Send data back
            activity.finish()
        }

        fun cancelAndFinish(activity: SwatchBuyActivity) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so the screen must handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val isTablet = DeviceUtils.isTablet(this)

        // Portrait is locked only on tablets, and phones keep the default orientation.
        if (isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // A missing extra yields 0, which is looked up like any other id.
        val swatchID = intent.getLongExtra("swatchID", 0)
        val swatch = SwatchRepository.getInstance().findSwatchById(swatchID)

        if (swatch == null) {
            Log.e("SwatchBuyActivity", "Swatch not found")
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        setContent {
            SwatchBuyContent(swatch, this@SwatchBuyActivity)
        }
    }
}
