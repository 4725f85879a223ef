/*
 * Handles the reply for one swatch of a getUpdateIphone batch. Each instance shares counter,
 * swatchesToUpdate and builder with the other callbacks of the same batch. A reply that is not an
 * error is installed through installUpdate, and its line is appended to builder. Replies and
 * failures both raise the counter, and whichever callback brings it to the map size calls
 * responseCallback.onResult once, passing the joined names.
 */
package com.renrito.colorcatch.core.renrito_api.domain

import android.util.Log
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.ResponseCallback

/** Permet de mettre à jour les swatchs
 * */
class UpdateCallback(
    private val counter: Ref.IntRef,
    private val swatchesToUpdate: MutableMap<Int, Boolean>,
    private val responseCallback: ResponseCallback,
    private val builder: StringBuilder,
    private val client: APIClient,
    private val swatchId: Int,
    private val forceInstall: Boolean
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        val jsonData = response.body!!.string()


        val responseCode: Int = client.parseResponseCode(jsonData)

        // Only replies that are not error strings are treated as swatch files; error replies add
        // nothing to builder.
        if (responseCode == APIClient.Companion.RESPONSE_NO_UPDATE) {
            val swatchName: String? =
                APIClient.Companion.installUpdate(jsonData, swatchId, forceInstall)
            synchronized(counter) { builder.append(swatchName) }
        }

        val isLast = synchronized(counter) {
            counter.element++
            Log.d(TAG, "Counter : ${counter.element} ; Size : ${swatchesToUpdate.size}")
            counter.element == swatchesToUpdate.size
        }
        // With three swatches, the third callback to finish sees counter 3 and reports. The code
        // it passes is the one from its own reply only.
        if (isLast) {
            val updatedSwatches: String = synchronized(counter) { builder.toString() }
            responseCallback.onResult(responseCode, updatedSwatches)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure that does not finish the batch is only counted. If it does finish the batch,
        // it reports UNKNOWN_HOST, TIMEOUT or UNKNOWN_ERROR through onResult, not onFailure, along
        // with the names collected so far.
        val isLast = synchronized(counter) {
            counter.element++
            counter.element == swatchesToUpdate.size
        }
        if (isLast) {
            var updatedSwatches: String
            var responseCode: Int = APIClient.Companion.RESPONSE_UNKNOWN_ERROR

            if (e is UnknownHostException) {
                responseCode = APIClient.Companion.RESPONSE_UNKNOWN_HOST
            } else if (e is InterruptedIOException) {
                Log.e(TAG, "it's actually a timeout exception")
                responseCode = APIClient.Companion.RESPONSE_TIMEOUT
            }

            updatedSwatches = synchronized(counter) { builder.toString() }
            responseCallback.onResult(responseCode, updatedSwatches)
        }
    }

    companion object {
        private const val TAG = "APIClient"
    }
}
