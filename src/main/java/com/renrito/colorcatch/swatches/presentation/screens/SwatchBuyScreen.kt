/*
 * Shows the buy screen for one swatch and reports when it has been bought. Purchases from the view
 * model are watched, and onPurchaseSuccess gets the swatch id whenever a purchased entry lists the
 * swatch's in-app id. The button label adds a price read from default shared preferences. A click
 * starts the billing flow with the product details cached in the view model, or calls onCancel
 * when none are loaded.
 */
package com.renrito.colorcatch.swatches.presentation.screens

import android.app.Activity
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.preference.PreferenceManager
import com.android.billingclient.api.Purchase
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.presentation.viewmodels.SwatchBuyViewModel
import com.renrito.nipponpaintcolourcreations.R
import unnamed.AppTheme
import unnamed.SwatchBuyView
import unnamed.SwatchUiState
import unnamed.hasText

@Composable
fun SwatchBuyScreen(
    swatch: Swatch,
    viewModel: SwatchBuyViewModel,
    onPurchaseSuccess: (Long) -> Unit,
    onCancel: () -> Unit
) {
    val context = LocalContext.current
    // The cast throws if the composition's context is not an Activity; the activity is needed to
    // launch the purchase flow.
    val activity = context as Activity
    val productDetails by viewModel.productDetails.collectAsState()

    // Observe purchases
    val purchases by viewModel
        .purchases
        .collectAsState(initial = null)

    // Report a completed purchase of this swatch
    LaunchedEffect(purchases) {
        // Runs again on each new purchases value; the initial null does nothing, and
        // onPurchaseSuccess fires once per matching purchase.
        purchases?.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                purchase.products.contains(swatch.swatchInappId)
            ) {
                onPurchaseSuccess(swatch.getId())
            }
        }
    }

    // Build the label with price
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    // The key is the in-app id plus "_price"; a missing entry yields the empty default, so the
    // label is just the button text.
    val price = prefs.getString(swatch.swatchInappId + "_price", "")
    val label = if (hasText(price))
        stringResource(R.string.buy_this_color_card) + " : " + price
    else
        stringResource(R.string.buy_this_color_card)

    AppTheme {
        val uiState = SwatchUiState(swatch)
        val onBuyClick = {
            val details = productDetails[swatch.swatchInappId]
            if (details != null) {
                viewModel.launchPurchaseFlow(activity, details)
            } else {
                Log.e("SwatchBuyScreen", "ProductDetails not found for SKU: ${swatch.swatchInappId}")
                onCancel()
            }
        }
        SwatchBuyView(
            btnBuyText = label,
            swatchUIState = uiState,
            onBuyClick = onBuyClick,
            onFirstClick = onCancel
        )
    }
}
