/*
 * Receives the single reply of getCheckIphone and forwards it to ResponseCallback. A received body
 * goes to onResult with its parseResponseCode code and the raw text. A network failure goes to
 * onFailure with RESPONSE_UNKNOWN_HOST, RESPONSE_TIMEOUT or RESPONSE_UNKNOWN_ERROR.
 */
package com.renrito.colorcatch.core.renrito_api.domain

import android.util.Log
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import unnamed.ResponseCallback

/** Permet de vérifier s'il y a une mise à jour des swatchs.
 * */
class CheckCallback(private val responseCallback: ResponseCallback, private val client: APIClient) :
    Callback {
    /** Get the response data and pass it on with its response code.
     */
    override fun onResponse(call: Call, response: Response) {
        // The whole body is read as text and passed on unchanged, even when it holds an error, so
        // the caller gets both the code and the text.
        val jsonData: String = response.body!!.string()

        val responseCode = client.parseResponseCode(jsonData)

        // On notifie metier qu'on a terminé la requete
        responseCallback.onResult(responseCode, jsonData)
    }

    override fun onFailure(call: Call, e: IOException) {
        var responseCode: Int = APIClient.Companion.RESPONSE_UNKNOWN_ERROR

        // Timeouts arrive as InterruptedIOException, which covers socket timeouts too. Any other
        // IOException, such as a refused connection, is reported as RESPONSE_UNKNOWN_ERROR.
        if (e is UnknownHostException) {
            responseCode = APIClient.Companion.RESPONSE_UNKNOWN_HOST
            responseCallback.onFailure(responseCode)
        } else if (e is InterruptedIOException) {
            Log.e(APIClient.Companion.TAG, "it's actually a timeout exception")
            responseCode = APIClient.Companion.RESPONSE_TIMEOUT
            responseCallback.onFailure(responseCode)
        } else {
            responseCallback.onFailure(responseCode)
        }
    }
}
