/*
 * Talks to Google Play Billing for the swatches (colour cards) sold in the app. One BillingClient
 * lives as long as the view model. billingClientEvents reports the connection state, purchases /
 * purchaseUpdates report the in-app purchases (queried or just made), and productDetails maps each
 * in-app id to its Play product, whose price is also kept in the default SharedPreferences under
 * "<inappId>_price" for the buy button. Purchased items that are not acknowledged yet are
 * acknowledged through a separate connection (AcknowledgeListener).
 */
package com.renrito.colorcatch.swatches.presentation.viewmodels

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.swatches.data.models.Swatch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class SwatchBuyViewModel(private val context: Context) : ViewModel(), PurchasesUpdatedListener {

    enum class BillingClientState { READY, DISCONNECTED, UNAVAILABLE }

    private val billingEvents = MutableSharedFlow<BillingClientState>(replay = 1, extraBufferCapacity = 8)

    private val purchaseFlow = MutableSharedFlow<List<Purchase>?>(replay = 1, extraBufferCapacity = 8)

    /** The in-app purchases, either queried from Play or just made; null until the first answer. */
    val purchases: Flow<List<Purchase>?> = purchaseFlow.asSharedFlow()

    private val _productDetails = MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    val productDetails: StateFlow<Map<String, ProductDetails>> = _productDetails.asStateFlow()

    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    fun billingClientEvents(): Flow<BillingClientState> = billingEvents.asSharedFlow()

    fun purchaseUpdates(): Flow<List<Purchase>?> = purchases

    /** Connects to Play (when not connected yet) and then loads the products of the swatches. */
    fun initialize() {
        if (billingClient.isReady) {
            queryProductDetails()
        } else {
            connect()
        }
    }

    /** Asks Play again for the products and the purchases, connecting first when needed. */
    fun refresh() {
        if (billingClient.isReady) {
            queryProductDetails()
            queryPurchases()
        } else {
            connect()
        }
    }

    private fun connect() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingEvents.tryEmit(BillingClientState.READY)
                    queryProductDetails()
                } else {
                    Log.e(TAG, "Billing setup failed - ${billingResult.debugMessage}")
                    billingEvents.tryEmit(BillingClientState.UNAVAILABLE)
                }
            }

            override fun onBillingServiceDisconnected() {
                billingEvents.tryEmit(BillingClientState.DISCONNECTED)
            }
        })
    }

    /** Loads the in-app purchases of the user and publishes them on purchases. */
    fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchaseList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchaseFlow.tryEmit(purchaseList)
                acknowledge(purchaseList)
            } else {
                Log.e(TAG, "queryPurchases failed - ${billingResult.debugMessage}")
            }
        }
    }

    private fun queryProductDetails() {
        val inappIds = Swatch.listInappIds(ColorcatchApplication.daoSession).filterIsInstance<String>()
        if (inappIds.isEmpty()) return
        val products = inappIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient.queryProductDetailsAsync(params) { billingResult, detailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context).edit()
                detailsList.forEach { details ->
                    details.oneTimePurchaseOfferDetails?.let { prefs.putString(details.productId + "_price", it.formattedPrice) }
                }
                prefs.apply()
                _productDetails.value = detailsList.associateBy { it.productId }
            } else {
                Log.e(TAG, "queryProductDetails failed - ${billingResult.debugMessage}")
            }
        }
    }

    /** Opens the Play purchase sheet for the product; the result arrives in onPurchasesUpdated. */
    fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails) {
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
            )
            .build()
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "launchPurchaseFlow failed - ${result.debugMessage}")
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null) {
            purchaseFlow.tryEmit(purchaseList)
            acknowledge(purchaseList)
        } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.e(TAG, "onPurchasesUpdated - ${billingResult.debugMessage}")
        }
    }

    private fun acknowledge(purchaseList: List<Purchase>) {
        purchaseList
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
            .forEach { purchase ->
                val client = BillingClient.newBuilder(context)
                    .setListener { _, _ -> }
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build()
                client.startConnection(AcknowledgeListener(client, purchase))
            }
    }

    override fun onCleared() {
        billingClient.endConnection()
    }

    companion object {
        private const val TAG = "SwatchBuyViewModel"
    }
}
