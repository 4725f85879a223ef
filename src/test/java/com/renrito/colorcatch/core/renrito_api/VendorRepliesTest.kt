/*
 * Feeds hand-built OkHttp responses and failures straight into the app's callbacks, with no
 * network, to check how vendor replies turn into result codes and database rows. A Recorder
 * implements ResponseCallback and keeps every result and failure it receives. CheckCallback is
 * checked against reply texts and exception types, and APIClient.parseSwatchList against swatches
 * installed here with different statuses. UpdateCallback is checked on a batch of two requests
 * that share one counter, one map, one recorder and one text builder.
 */
package com.renrito.colorcatch.core.renrito_api

import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.catalogue.catalogueCsv
import com.renrito.colorcatch.catalogue.colorRow
import com.renrito.colorcatch.core.renrito_api.domain.APIClient
import com.renrito.colorcatch.core.renrito_api.domain.CheckCallback
import com.renrito.colorcatch.core.renrito_api.domain.UpdateCallback
import com.renrito.colorcatch.swatches.data.models.Swatch
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ResponseCallback
import unnamed.SwatchCsvImporter

/** The vendor server's replies, in its format, through the app's reply handling into the database. */
@RunWith(RobolectricTestRunner::class)
class VendorRepliesTest : AppTest() {
    /**
     * This request is never sent; it and the call exist only to be passed to the callbacks.
     */
    private val request = Request.Builder().url("https://vendor.invalid/").build()
    private val call = OkHttpClient().newCall(request)

    /**
     * Every reply is a 200 carrying the given text, so only the body decides the reported code.
     */
    private fun reply(body: String) = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
        .code(200).message("OK").body(body.toResponseBody()).build()

    /** Records what a request reports. */
    private class Recorder : ResponseCallback {
        val results = mutableListOf<Pair<Int, String>>()
        val failures = mutableListOf<Int>()
        override fun onResult(code: Int, body: String) { results += code to body }
        override fun onFailure(code: Int) { failures += code }
    }

    @Test
    fun checkRepliesAndFailuresGiveTheirCodes() {
        val client = APIClient()
        val replies = mapOf(
            "Error:01 bad password" to APIClient.RESPONSE_PASSWORD_ERROR,
            "Error:02" to APIClient.RESPONSE_BAD_SWATCH_ID,
            "Error:03" to APIClient.RESPONSE_PARAMETER_ERROR,
            "Error:09" to APIClient.RESPONSE_UNKNOWN_ERROR,
            "" to APIClient.RESPONSE_EMPTY,
            "Error:00" to APIClient.RESPONSE_NO_UPDATE,
            "12>1700000000000>x>true" to APIClient.RESPONSE_NO_UPDATE,
        )
        val recorder = Recorder()
        // A new CheckCallback handles each reply, and each reply reports once through onResult
        // with its code and body.
        replies.keys.forEach { CheckCallback(recorder, client).onResponse(call, reply(it)) }
        // mapOf keeps insertion order, so codes are compared pair by pair in the order the replies
        // were listed.
        assertEquals(replies.toList(), recorder.results.map { (code, body) -> body to code })

        // The unknown-host and interrupted exceptions must give their own codes, while a plain
        // IOException gives the unknown-error code.
        listOf(UnknownHostException(), InterruptedIOException(), IOException()).forEach {
            CheckCallback(recorder, client).onFailure(call, it)
        }
        assertEquals(
            listOf(APIClient.RESPONSE_UNKNOWN_HOST, APIClient.RESPONSE_TIMEOUT, APIClient.RESPONSE_UNKNOWN_ERROR),
            recorder.failures,
        )
    }

    @Test
    fun swatchListAsksForMissingAndOutdatedSwatches() {
        // Installs a one-colour swatch under the given server id with the given status.
        fun install(id: Int, status: Swatch.Status) =
            SwatchCsvImporter.importSwatch(id, catalogueCsv(colorRow("Red", "1", "0")), status.value, null)
        install(9101, Swatch.Status.Enabled)
        install(9102, Swatch.Status.Disabled)
        install(9103, Swatch.Status.Imported)
        // A server time one hour ahead, later than the install time of the local swatches.
        val later = System.currentTimeMillis() + 3_600_000

        // Unforced, the missing 9100 and the imported 9103 are asked for. The enabled 9101 with an
        // old time is not, and neither is the disabled 9102 with a later time.
        assertEquals(
            mapOf(9100 to true, 9103 to true),
            APIClient.parseSwatchList("9100>1,9101>1,9102>$later,9103>1", false),
        )
        // An enabled swatch is asked for once the server's time is later than its install.
        assertEquals(mapOf(9101 to true), APIClient.parseSwatchList("9101>$later", false))
        // Forced, swatches missing here are not asked for.
        assertEquals(emptyMap<Int, Boolean>(), APIClient.parseSwatchList("9100>1", true))
    }

    @Test
    fun updateRepliesInstallTheSwatchesAndTheLastOneReports() {
        val batch = mutableMapOf(9200 to true, 9201 to true)
        val counter = Ref.IntRef()
        val names = StringBuilder()
        val recorder = Recorder()
        // Every callback shares the same counter, batch map, recorder and names builder, so only
        // the callback that closes the batch reports.
        fun callback(id: Int) = UpdateCallback(counter, batch, recorder, names, APIClient(), id, true)

        callback(9200).onResponse(call, reply(catalogueCsv(colorRow("Red", "1", "0"))))
        // After the first of two replies, nothing has been reported yet.
        assertEquals(emptyList<Pair<Int, String>>(), recorder.results)
        callback(9201).onFailure(call, UnknownHostException())

        // The last callback reports its own failure code, together with the summary line gathered
        // when the first callback installed its swatch.
        assertEquals(listOf(APIClient.RESPONSE_UNKNOWN_HOST to "\nTest Fan: 1 colors (New)"), recorder.results)
        val swatch = Swatch.findByServerId(9200, ColorcatchApplication.daoSession)
        assertEquals(Swatch.Status.Enabled.value, swatch.status)

        // Unforced, a shop swatch that the server confirms is activated.
        swatch.status = Swatch.Status.Shop.value
        swatch.update()
        // For a swatch already stored, installUpdate returns an update summary line.
        assertEquals("\nTest Fan (Update)", APIClient.installUpdate("", 9200, false))
        assertEquals(Swatch.Status.ActivateFromWeb.value, Swatch.findByServerId(9200, ColorcatchApplication.daoSession).status)
    }
}
