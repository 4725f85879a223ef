/*
 * Drives the splash screen through two state flows: status, the progress of a unique installation
 * work request, and customization, the start route. Billing events and purchase updates from a
 * SwatchBuyViewModel are collected in viewModelScope. A READY billing state triggers a purchase
 * query, and any other state reloads the route. Each non-null purchase list first resets swatch
 * statuses, then marks each purchased product's swatch ActivateFromWeb and each other purchased
 * product's swatch Shop. It then saves them, refreshes the repository and reloads the route.
 * Installation progress is observed through LiveData bound to a caller's lifecycle.
 */
package com.renrito.colorcatch.applaunching.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.android.billingclient.api.Purchase
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.applaunching.domain.InstallationWorker
import com.renrito.colorcatch.customization.Customization
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.presentation.viewmodels.SwatchBuyViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.SwatchRepository

@HiltViewModel
class SplashScreenViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val workManager: WorkManager
) : ViewModel() {
    /**
     * Starts at DEFAULT_PROGRESS (2), follows values the worker reports while running, and becomes
     * DONE (3) when the work succeeds or fails.
     */
    private val _status = MutableStateFlow(DEFAULT_PROGRESS)
    val status: StateFlow<Int> = _status

    /** The route the app leaves the splash screen for, once known. */
    private val _customization = MutableStateFlow<String?>(null)
    /**
     * Stays null until reloadCustomization first runs, so observers can treat null as not yet
     * known.
     */
    val customization: StateFlow<String?> = _customization

    private fun reloadCustomization() {
        _customization.value = Customization.getStartRoute(context)
    }

    fun observeBillingClientEvents(swatchBuyViewModel: SwatchBuyViewModel) {
        viewModelScope.launch {
            swatchBuyViewModel.billingClientEvents().collect { state ->
                state.toString()
                when (state) {
                    // The route is not reloaded in this branch; observePurchaseUpdates reloads it
                    // for each non-null purchase list.
                    SwatchBuyViewModel.BillingClientState.READY -> {
                        swatchBuyViewModel.queryPurchases()
                    }
                    else -> {
                        state.toString()
                        reloadCustomization()
                    }
                }
            }
        }
    }

    fun observePurchaseUpdates(swatchBuyViewModel: SwatchBuyViewModel) {
        viewModelScope.launch {
            swatchBuyViewModel.purchaseUpdates().collect { purchases ->
                purchases ?: return@collect

                purchases.size

                // Resets statuses before the loop applies the purchases; for example, a swatch
                // with status ActivateFromWeb that is absent from the list keeps that status. A
                // null list skips all of this and leaves customization unchanged.
                syncSwatches()

                if (purchases.isNotEmpty()) {
                    for (purchase in purchases) {
                        purchase.products[0]
                        purchase.purchaseState
                        purchase.isAcknowledged
                        
                        // Each purchase is matched to a swatch by its first product id, and a
                        // purchase with no matching swatch is skipped.
                        val swatch = Swatch.findByInappId(purchase.products[0], ColorcatchApplication.daoSession)
                        if (swatch != null) {
                            // Only the PURCHASED state activates the swatch; a pending or any
                            // other state puts it back in the Shop.
                            swatch.status = if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                Swatch.Status.ActivateFromWeb.value
                            } else {
                                Swatch.Status.Shop.value
                            }

                            purchase.products[0]
                            swatch.status

                            swatch.update()
                        }
                    }

                    // The repository is refreshed once after all swatches are saved; an empty list
                    // reloads the route without a refresh.
                    SwatchRepository.getInstance().refresh()
                    reloadCustomization()
                } else {
                    reloadCustomization()
                }
            }
        }
    }

    private fun syncSwatches() {
        val inappIds = Swatch.listInappIds(ColorcatchApplication.daoSession)
        inappIds.size
        // Each id is looked up again to get a swatch it can update, and ids with no swatch are
        // skipped.
        inappIds.forEach { id ->
            Swatch.findByInappId(id, ColorcatchApplication.daoSession)?.let { swatch ->
                // every swatch not activated from the web is reset to Shop
                if (swatch.status != Swatch.Status.ActivateFromWeb.value) {
                    swatch.status = Swatch.Status.Shop.value
                    swatch.update()
                }
            }
        }
    }

    fun enqueueInstallation(lifecycleOwner: LifecycleOwner) {
        val request = OneTimeWorkRequest.Builder(InstallationWorker::class.java).build()
        // REPLACE cancels any earlier run under the same name and starts this request, so calling
        // this twice restarts the installation.
        workManager.enqueueUniqueWork(INSTALLATION_WORK, ExistingWorkPolicy.REPLACE, request)

        val workInfoLiveData = workManager.getWorkInfosForUniqueWorkLiveData(INSTALLATION_WORK)

        // The observer is bound to lifecycleOwner and stops receiving updates when that owner is
        // destroyed.
        workInfoLiveData.observe(lifecycleOwner) { info ->
            val status = info?.firstOrNull()
            // Only the first WorkInfo for the unique name is read; an empty or null list gives a
            // null state and falls to the else branch.
            val statusState = status?.state

            when (statusState) {
                // a failed installation still leaves the splash screen, with the data as it is
                WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED -> {
                    _status.value = DONE
                }
                WorkInfo.State.RUNNING -> {
                    // status is non-null here because its state matched RUNNING; a progress map
                    // without the key yields DEFAULT_PROGRESS.
                    val progress = status!!.progress.getInt(KEY_PROGRESS, DEFAULT_PROGRESS)
                    _status.value = progress
                }
                else -> {
                    // ENQUEUED, BLOCKED, CANCELLED or a null state leave status unchanged.
                    status.toString()
                }
            }
        }
    }

    companion object {
        private const val INSTALLATION_WORK = "installation_worker"
        private const val KEY_PROGRESS = "PROGRESS"
        private const val DEFAULT_PROGRESS = 2
        private const val DONE = 3
    }
}
