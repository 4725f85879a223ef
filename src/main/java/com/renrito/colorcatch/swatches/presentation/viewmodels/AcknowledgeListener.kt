package com.renrito.colorcatch.swatches.presentation.viewmodels

import android.util.Log
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import unnamed.nu
import unnamed.pu
import unnamed.r4

class AcknowledgeListener(
    private val callback: nu,
    private val purchase: Purchase
) : pu {

    override fun a(billingResult: BillingResult) {
        if (billingResult.b() == 0) {
            // Build the acknowledgement params for the purchase
            val acknowledgePurchaseParams = r4.b()
                .b(purchase.d())
                .a()

            // Acknowledge the purchase with the params
            callback.a(acknowledgePurchaseParams) { result ->
                // This is the callback function to handle the result
                onAcknowledged(callback, result)
            }
        } else {
            Log.e(
                "SwatchBuyViewModel",
                "acknowledgePurchase: Billing setup failed - ${billingResult.a()}"
            )
            callback.b()
        }
    }

    override fun b() {
        Log.e(
            "SwatchBuyViewModel",
            "acknowledgePurchase: Billing service disconnected during acknowledgment."
        )
        callback.b()
    }

    companion object {
        private fun onAcknowledged(callback: nu, result: BillingResult)  {
            if (result.b() != 0) {
                Log.e(
                    "SwatchBuyViewModel",
                    "acknowledgePurchase: Failed to acknowledge purchase. Code: ${result.b()}, Message: ${result.a()}"
                )
            }
            callback.b()
        }
    }
}
