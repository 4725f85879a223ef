/*
 * Uses an empty compose rule, and each test launches MainActivity itself, so catalogues can be
 * imported into the database before the app starts. catalogue() builds a one-page CSV and imports
 * it as Enabled, as given, or as Shop when it has an in-app id. status() reads the value that the
 * UI and the start-up code change. start() launches the activity and picks a country, and tests
 * close the scenario before or after checking. Purchases are simulated in two ways.
 * SwatchBuyActivity is launched for a result from the intent the Buy button recorded, and its view
 * model is handed a purchase. Or playStore() binds a Binder that answers the billing service's
 * calls, so the start-up purchase query sees chosen purchase states; paid() builds each purchase's
 * JSON.
 */
package com.renrito.colorcatch.swatches

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.applaunching.presentation.MainActivity
import com.renrito.colorcatch.catalogue.colorRow
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.presentation.components.SwatchBuyActivity
import com.renrito.colorcatch.swatches.presentation.viewmodels.SwatchBuyViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BitmapLoader
import unnamed.SwatchCsvImporter

/** Swatch catalogues from the app's start: browsing, buying, the purchase resync and the first start's catalogues. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SwatchCataloguesTest : AppTest() {
    /**
     * No activity is launched by the rule; start() and the purchase tests launch their own with
     * ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The application context, whose recorded activity starts and files directory the tests use.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Imports a one-page catalogue as the server's update does; with an in-app id it is on sale (Shop). */
    private fun catalogue(id: Int, name: String, vararg colors: String, inAppId: String? = null, status: Swatch.Status = Swatch.Status.Enabled) {
        // Seven header cells come first, the first naming the logo file after the catalogue; each
        // colour becomes one row through colorRow, and lines are joined with CRLF.
        val csv = (listOf("$name.png", name, "", "", "4", "sRGB", "CMYK") + colors.map { colorRow(it, "1", "-") }).joinToString("\r\n")
        // An in-app id forces the Shop status, whatever status was passed.
        val report = SwatchCsvImporter.importSwatch(id, csv, (if (inAppId != null) Swatch.Status.Shop else status).value, inAppId)
        // The importer's errors become the failure message if the import does not succeed.
        assertTrue(report.errors.toString(), report.success)
    }

    /**
     * Reads the catalogue's status by server id; !! fails the test if the catalogue is missing.
     */
    private fun status(id: Int) = Swatch.findByServerId(id, ColorcatchApplication.daoSession)!!.status

    private fun waitFor(text: String) = compose.waitUntil(60_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Returns the scenario for use { }, which closes the activity when the block ends.
     */
    private fun start(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also {
        waitFor("Select your country")
        compose.onNodeWithTag("country_MY").performClick()
        waitFor("Color visualizer")
    }

    /** Opens the designer's Swatches panel and its sheet of displayed swatches. */
    private fun openSwatchSettings() {
        compose.onNodeWithText("Find the perfect hues for your space").performClick()
        // The SwatchGrid tag shows the designer has loaded its swatches.
        compose.waitUntil(60_000) { compose.onAllNodesWithTag("SwatchGrid").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Displayed swatch").performClick()
        waitFor("Displayed swatch")
    }

    @Test
    fun theSwatchesPanelShowsTheCatalogueChosenInItsSettings() {
        catalogue(1, "Classic", "Red", "Blue")
        catalogue(2, "Second", "Green")
        start().use {
            openSwatchSettings()
            compose.onNodeWithText("Second").performClick()
            // the Green colour (id 3) is shown, the first catalogue's are not
            compose.waitUntil(10_000) { compose.onAllNodesWithTag("SwatchColor_3").fetchSemanticsNodes().isNotEmpty() }
            // No colour of the first catalogue may remain, checked by its first colour's id 1.
            assertEquals(0, compose.onAllNodesWithTag("SwatchColor_1").fetchSemanticsNodes().size)
        }
    }

    @Test
    fun theColourPickersSettingsChooseTheCataloguesSearched() {
        catalogue(1, "Classic", "Red")
        catalogue(2, "Second", "Green")
        // A lambda, so each call reads the flag from the database again.
        val searched = { Swatch.findByServerId(2, ColorcatchApplication.daoSession)!!.isSelectedForSearch }
        // The tap flips the flag, so the result is compared with the value before start rather
        // than a fixed one.
        val before = searched()
        start().use {
            compose.onNodeWithText("Find the perfect hues for your space").performClick()
            compose.waitUntil(60_000) { compose.onAllNodesWithTag("SwatchGrid").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Color picker").performScrollTo().performClick()
            // The settings button is found by its content description once it appears.
            compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Czas").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("Czas").performClick()
            waitFor("Second")
            compose.onNodeWithText("Second").performClick()
            compose.waitForIdle()
            // One tap on "Second" must have toggled its search flag.
            assertEquals(!before, searched())
        }
    }

    @Test
    fun aCatalogueOnSaleIsBoughtOnlyWhenThePurchaseIsPaid() {
        catalogue(1, "Classic", "Red")
        catalogue(2, "Premium", "Gold", inAppId = "premium")
        // Saves an 8x4 logo under logos/, named like the catalogue's header ("Premium.png").
        BitmapLoader.saveBitmap(File(app.filesDir, "logos/Premium.png"), Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888), 100)
        start().use { main ->
            openSwatchSettings()
            compose.onNodeWithText("Buy").performClick() // the row of the catalogue on sale
            compose.waitForIdle()
            // Robolectric records the buy activity's start instead of running it; this intent is
            // reused to launch SwatchBuyActivity for a result twice.
            val request = shadowOf(app).nextStartedActivity
            assertEquals(SwatchBuyActivity::class.java.name, request.component!!.className)

            // no Play Store: no product to buy, so the buy button cancels
            ActivityScenario.launchActivityForResult<SwatchBuyActivity>(request).use { buy ->
                waitFor("Buy this color card")
                compose.onNodeWithText("Buy this color card").performClick()
                compose.waitForIdle()
                // Without a product to buy, the screen closes with RESULT_CANCELED.
                assertEquals(Activity.RESULT_CANCELED, buy.result.resultCode)
            }
            // A cancelled purchase leaves the catalogue on sale.
            assertEquals(Swatch.Status.Shop.value, status(2))

            // a purchase paid by the test, as Play reports it to the app's listener
            ActivityScenario.launchActivityForResult<SwatchBuyActivity>(request).use { buy ->
                waitFor("Buy this color card")
                buy.onActivity {
                    // The view model's purchase listener is called directly with an OK result and
                    // one paid purchase, as the billing client would call it.
                    ViewModelProvider(it)[SwatchBuyViewModel::class.java].onPurchasesUpdated(
                        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                        mutableListOf(Purchase(paid("premium"), "")),
                    )
                }
                compose.waitForIdle()
                val result = buy.result
                assertEquals(Activity.RESULT_OK, result.resultCode)
                // The buy screen's result is handed back to MainActivity, whose result handling
                // updates the catalogue.
                main.onActivity { shadowOf(it).receiveResult(request, result.resultCode, result.resultData) }
            }
            compose.waitForIdle()
            // A paid purchase moves the catalogue from Shop to ActivateFromWeb.
            assertEquals(Swatch.Status.ActivateFromWeb.value, status(2))
        }
    }

    @Test
    fun theStartSetsTheCataloguesOnSaleFromThePlayPurchases() {
        catalogue(1, "Premium", "Gold", inAppId = "premium")
        catalogue(2, "Deluxe", "Teal", inAppId = "deluxe")
        // enabled before, but Play reports its purchase as still pending
        Swatch.findByServerId(2, ColorcatchApplication.daoSession)!!.apply { status = Swatch.Status.ActivateFromWeb.value }.update()
        // "premium" is reported paid and "deluxe" pending, so start-up must set their statuses in
        // opposite directions.
        playStore("premium" to PAID, "deluxe" to PENDING)
        // Start-up runs its purchase check while the Binder answers, and the activity is then
        // closed.
        start().close()
        assertEquals(Swatch.Status.ActivateFromWeb.value, status(1))
        // A pending purchase puts the catalogue that was active back on sale.
        assertEquals(Swatch.Status.Shop.value, status(2))
    }

    @Test
    fun theFirstStartEnablesTheCataloguesItsSwatchEditorNames() {
        // Both catalogues begin Disabled, so any Enabled status afterwards comes from the first
        // start.
        catalogue(611, "Listed", "Red", status = Swatch.Status.Disabled)
        catalogue(5, "Unlisted", "Blue", status = Swatch.Status.Disabled)
        start().close()
        assertEquals(Swatch.Status.Enabled.value, status(611))
        assertEquals(Swatch.Status.Disabled.value, status(5))
    }

    @Test
    fun thePurchaseScreenOfAMissingCatalogueClosesCancelled() {
        // No catalogue with id 99 was imported, so the screen has nothing to sell.
        val intent = Intent(app, SwatchBuyActivity::class.java).putExtra("swatchID", 99L)
        ActivityScenario.launchActivityForResult<SwatchBuyActivity>(intent).use { assertEquals(Activity.RESULT_CANCELED, it.result.resultCode) }
    }

    /** A purchase in Play's data format; state 0 is paid, 4 pending. */
    private fun paid(product: String, state: Int = PAID) =
        """{"orderId":"test","packageName":"${app.packageName}","productId":"$product","purchaseTime":1,"purchaseState":$state,"purchaseToken":"token-$product","acknowledged":true}"""

    /**
     * Play's billing service, for the tests alone: billing is supported, and the products named are
     * bought, in the purchase state given. Calls that ask for a number (the "billing supported" checks) get 0 (OK); the
     * others get a bundle with response 0, which for the purchase query (call 11) lists the purchases.
     */
    private fun playStore(vararg products: Pair<String, Int>) {
        // The billing service's component, under the package the bind intent is aimed at.
        val service = ComponentName("com.android.vending", "PlayBillingService")
        // The action and package that a bind request for the billing service carries.
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(service.packageName)
        // Registering the service and its intent filter lets the bind intent resolve to this
        // component.
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter(bind.action))
        // Binding to that component returns this Binder, so every billing call arrives at
        // onTransact.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(bind).setComponent(service), service, object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // One-way calls come without a reply parcel; they are simply accepted.
                reply ?: return true
                // An AIDL reply starts with the exception header, which the calling proxy reads
                // before any result.
                reply.writeNoException()
                if (code == 1 || code == 10) {
                    // The int written right after the header is read as the call's return value.
                    reply.writeInt(0)
                    return true
                }
                val answer = Bundle().apply { putInt("RESPONSE_CODE", 0) }
                if (code == 11) {
                    // The three lists share one order: entry i holds purchase i's product, its
                    // JSON and an empty signature.
                    answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(products.map { it.first }))
                    answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(products.map { paid(it.first, it.second) }))
                    answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(products.map { "" }))
                }
                // A 1 before the bundle marks a non-null parcelable return, and the bundle's
                // contents follow.
                reply.writeInt(1)
                answer.writeToParcel(reply, 0)
                return true
            }
        })
    }

    /**
     * Purchase states for paid() and playStore(), written into purchaseState in each purchase's
     * JSON.
     */
    private companion object {
        const val PAID = 0
        const val PENDING = 4
    }
}
