/*
 * Acknowledges a single purchase once a billing client connection is ready, then closes the
 * connection. It is passed to the client's startConnection, and on successful setup it sends the
 * purchase token to acknowledgePurchase. A failed setup, a disconnect or any acknowledgement
 * result all end with endConnection, and failures are only logged.
 */
package com.renrito.colorcatch.swatches.presentation.viewmodels

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class AcknowledgeListener(
    private val callback: BillingClient,
    private val purchase: Purchase
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Code 0 is the billing library's OK response; any other setup code skips acknowledgement.
        if (billingResult.responseCode == 0) {
            // Build the acknowledgement params for the purchase
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // Acknowledge the purchase with the params
            callback.acknowledgePurchase(acknowledgePurchaseParams) { result ->
                // This is the callback function to handle the result
                onAcknowledged(callback, result)
            }
        } else {
            Log.e(
                "SwatchBuyViewModel",
                "acknowledgePurchase: Billing setup failed - ${billingResult.debugMessage}"
            )
            callback.endConnection()
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.e(
            "SwatchBuyViewModel",
            "acknowledgePurchase: Billing service disconnected during acknowledgment."
        )
        callback.endConnection()
    }

    companion object {
        /**
         * Called from the acknowledgement callback; a non-zero code is logged, but the connection
         * is ended either way, so the client is closed after one attempt.
         */
        private fun onAcknowledged(callback: BillingClient, result: BillingResult)  {
            if (result.responseCode != 0) {
                Log.e(
                    "SwatchBuyViewModel",
                    "acknowledgePurchase: Failed to acknowledge purchase. Code: ${result.responseCode}, Message: ${result.debugMessage}"
                )
            }
            callback.endConnection()
        }
    }
}
