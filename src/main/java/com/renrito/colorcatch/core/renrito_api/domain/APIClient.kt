/*
 * Talks to the swatch server over OkHttp and decides which swatches to fetch and how to store
 * them. getCheckIphone enqueues one request, and CheckCallback turns its reply into a response
 * code. getUpdateIphone enqueues one request per swatch id; every UpdateCallback in the batch
 * shares one counter and one StringBuilder, so whichever finishes last reports once.
 * parseResponseCode maps server text to the RESPONSE_* codes, and parseSwatchList builds the map
 * of ids to fetch. installUpdate imports a fetched file and sets its stored status. The HTTP
 * client, coroutine scope and current call sit in the companion and are shared by all instances.
 */
package com.renrito.colorcatch.core.renrito_api.domain

import android.util.Log
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.data.models.SwatchDao
import com.renrito.cxcolorcatch.CCDevice
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.DeviceUtils
import unnamed.NumberUtils
import unnamed.ResponseCallback
import unnamed.SwatchCsvImporter

class APIClient {
    fun getCheckIphone(apiResponse: ResponseCallback) {
        Log.d(TAG, ":: Run iPhone version check :: responseCallback $apiResponse")
        val uuid = DeviceUtils.getUuid(ColorcatchApplication.appContext)
        // Without a device UUID no URL can be built, so the method returns at once and apiResponse
        // is never called.
        if (uuid == null || uuid.isEmpty()) return;
        // The URL is built on the IO scope and the request is then enqueued, so CheckCallback runs
        // later on an OkHttp dispatcher thread, not on the caller's thread.
        scope.launch {
            val url = APIUrls.getCheckIphoneURL(ColorcatchApplication.appContext, uuid)
            // A URL without a host that OkHttp can parse (the hidden parts decode to nothing here)
            // fails as a host that cannot be resolved does.
            val httpUrl = url.toHttpUrlOrNull() ?: return@launch apiResponse.onFailure(RESPONSE_UNKNOWN_HOST)

            val request = Request.Builder()
                .url(httpUrl)
                .build()
            // Stored in the companion-level currentCall, which each new check overwrites.
            currentCall = httpClient.newCall(request)

            currentCall?.enqueue(CheckCallback(apiResponse, this@APIClient))
        }
    }

    fun getUpdateIphone(swatchesToUpdate: MutableMap<Int, Boolean>, apiResponse: ResponseCallback) {
        var url: String
        Log.d(TAG, ":: Run ids update on iPhone[$swatchesToUpdate]")
        val uuid = DeviceUtils.getUuid(ColorcatchApplication.appContext)

        // counter and updatedSwatchNames are handed to every UpdateCallback of this batch; each
        // callback increments the counter, and the one that brings it to swatchesToUpdate.size
        // reports all collected names.
        val counter: Ref.IntRef = Ref.IntRef()
        var updatedSwatchNames = StringBuilder()

        // Each URL is built under runBlocking, so the caller's thread waits for it before that
        // entry's request is enqueued. This needs a device UUID, otherwise uuid!! throws before
        // any request goes out. An empty map enqueues nothing, and apiResponse is never called.
        swatchesToUpdate.forEach { (swatchToUpdate, forceInstall) ->
            runBlocking {
                url =
                    APIUrls.getUpdateIphoneURL(
                        ColorcatchApplication.appContext,
                        swatchToUpdate.toString(),
                        uuid!!
                    )
            }
            val request = Request.Builder()
                .url(url)
                .build()
            httpClient.newCall(request)
                .enqueue(
                    UpdateCallback(
                        counter,
                        swatchesToUpdate,
                        apiResponse,
                        updatedSwatchNames,
                        this,
                        swatchToUpdate,
                        forceInstall
                    )
                )
        }
    }

    /**
     * An empty reply gives RESPONSE_EMPTY. Any reply starting with "Error:" other than "Error:00"
     * is classed by the first of 01, 02 or 03 found anywhere in the text, checked in that order;
     * for example "Error:02 id 01" yields RESPONSE_PASSWORD_ERROR. Every other reply, including
     * "Error:00" and swatch file content, yields RESPONSE_NO_UPDATE.
     */
    fun parseResponseCode(response: String): Int {
        // Error (01-Password ,02-ID swachis is missing, 03:appuid is missing or there = no value)
        if (response.startsWith("Error:") && !response.startsWith("Error:00")) {
            Log.e(TAG, "Error checking for updates :\n$response")
            return if (response.contains("01")) {
                Log.e(TAG, "Code or password failed")
                RESPONSE_PASSWORD_ERROR
            } else if (response.contains("02")) {
                RESPONSE_BAD_SWATCH_ID
            } else if (response.contains("03")) {
                Log.e(TAG, "A param is missing or there is no value set$response")
                RESPONSE_PARAMETER_ERROR
            } else {
                Log.e(TAG, "Unknown error\n$response")
                RESPONSE_UNKNOWN_ERROR
            }
        } else if (response.isEmpty()) {
            Log.e(TAG, "Empty answer error\n$response")
            return RESPONSE_EMPTY
        }
        return RESPONSE_NO_UPDATE
    }

    companion object {
        const val TAG = "APIClient"
        /**
         * Codes handed to ResponseCallback: 0 to 4 and 6 come from parseResponseCode, while 5 and
         * 7 come only from network failures in the callbacks.
         */
        const val RESPONSE_NO_UPDATE: Int = 0
        const val RESPONSE_PASSWORD_ERROR: Int = 1
        const val RESPONSE_BAD_SWATCH_ID: Int = 2
        const val RESPONSE_PARAMETER_ERROR: Int = 3
        const val RESPONSE_UNKNOWN_ERROR: Int = 4
        const val RESPONSE_UNKNOWN_HOST: Int = 5
        const val RESPONSE_EMPTY: Int = 6
        const val RESPONSE_TIMEOUT: Int = 7

        /**
         * One client serves every instance. Each phase and the whole call are capped at 30
         * seconds, and failed connections are not retried, so a timeout reaches the callbacks as
         * an InterruptedIOException.
         */
        private val httpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)

            .retryOnConnectionFailure(false)
            .build()
        /**
         * SupervisorJob keeps one failed launch from cancelling the shared scope used by later
         * checks.
         */
        private val job = SupervisorJob()
        private val scope = CoroutineScope(Dispatchers.IO + job)
        private var currentCall: Call? = null

        /**
         * Reads comma-separated entries of the form id>version>...>flag. The fourth field, if
         * present, is the CC4POLBLE flag. Returns a LinkedHashMap in input order, mapping server
         * id to true when the swatch should be fetched. An entry without '>', a non-numeric id, or
         * empty content throws.
         */
        fun parseSwatchList(
            content: String, forceInstall: Boolean
        ): MutableMap<Int?, Boolean?> {
            val swatchesToUpdate: LinkedHashMap<Int?, Boolean?> = LinkedHashMap<Int?, Boolean?>()
            val swatchesPairs = content.split(",")

            for (pair in swatchesPairs) {
                val parts = pair.split(">")
                val id = parts[0].toInt()
                val swatchVersion = NumberUtils.parseLong(parts[1])

                var enabledForCC4POLBLE = false
                if (parts.size >= 4) {
                    val bools = parts[3]
                    enabledForCC4POLBLE = bools.toBoolean()
                }

                var swatch: Swatch? = ColorcatchApplication.daoSession.getSwatchDao()
                    .queryBuilder()
                    .where(SwatchDao.Properties.SwatchServerID.eq(id))
                    .unique()

                var androidVersion: Long = 0

                if (swatch != null && swatch.getStatus() == Swatch.Status.Imported.value) {
                    // Un swatch importé du web est traité comme s'il n'existait pas
                    swatch = null
                } else if (swatch != null && swatch.getStatus() == Swatch.Status.Shop.value) {
                    // Shop swatches are first entered as false; the version check below can still
                    // turn the entry to true.
                    swatchesToUpdate[id] = false
                }


                var updateDateMillis: Long = 0
                if (swatch == null) {
                    // With forceInstall, swatches that are missing locally are left out of the
                    // map.
                    if (!forceInstall) {
                        swatchesToUpdate[id] = true
                    }
                } else {
                    // The local update date in epoch milliseconds is compared directly with the
                    // server's version number.
                    androidVersion = swatch.getUpdateDate().getTime()
                    updateDateMillis = androidVersion

                    // Disabled swatches get no entry, since they were neither null nor Shop above.
                    if (swatch.getStatus() == null || swatch.getStatus() != Swatch.Status.Disabled.value) {
                        // On met à jour si la version android est plus vieille que la version iphone,
                        // ou si le swatch est activé pour le CC4POLBLE sans calibration valide
                        if ((updateDateMillis - swatchVersion) < 0
                            || enabledForCC4POLBLE
                            && !swatch.hasValidCalibration(CCDevice.ColorcatchModel.CC4POLBLE)) {
                        swatchesToUpdate[id] = true
                        }
                    }
                }
            }

            return swatchesToUpdate
        }

        /**
         * Function to update/install a swatch with the content of the file.
         */
        fun installUpdate(
            content: String, swatchId: Int, forceInstall: Boolean
        ): String? {
            val application = ColorcatchApplication

            // Looked up before importing, so the branch can tell an existing swatch from a new
            // one.
            val swatch: Swatch? = Swatch.findByServerId(swatchId, application.daoSession)

            if (forceInstall) {
                Log.d(
                    TAG,
                    "swatch $swatchId will be force-installed or updated but first we need to check if it's present"
                )

                // A swatch imported from the web takes the second branch, like a missing one.
                if (swatch != null && swatch.getStatus() != Swatch.Status.Imported.value) {
                    // Il existe déjà et n'a pas été importé du web, on l'écrase complètement
                    Log.d(
                        TAG,
                        "swatch $swatchId already exists and was not imported from web, it will be entirely overwritten"
                    )

                    val `object` = SwatchCsvImporter.importSwatch(
                        swatchId, content, Swatch.Status.Enabled.value, null
                    )
                    if (`object`.success) {
                        // Reloaded after the import so the status change below applies to the
                        // freshly written row.
                        val updatedSwatch: Swatch? =
                            Swatch.findByServerId(swatchId, application.daoSession)

                        // si on a trouvé le swatch (ça devrait toujours être vrai) et qu'il venait du shop iOS, on lui ajoute le flag spécial
                        if (updatedSwatch != null) {
                            if (updatedSwatch.getStatus() == Swatch.Status.Shop.value) {
                                updatedSwatch.setStatus(Swatch.Status.ActivateFromWeb.value)
                            } else {
                                updatedSwatch.setStatus(Swatch.Status.Enabled.value)
                            }

                            // update() persists the new status.
                            updatedSwatch.update()
                        }

                        return "\n" + `object`.message + " (Update)"
                    }
                    return "\n" + `object`.message + " (Error)"
                } else {
                    // Il n'a pas encore été importé, on l'importe
                    val `object` = SwatchCsvImporter.importSwatch(
                        swatchId, content, Swatch.Status.Enabled.value, null
                    )

                    if (`object`.success) {
                        return "\n" + `object`.message + " (New)"
                    }

                    // Import errors are only logged; the caller receives just the message tagged
                    // (Error).
                    for (error in `object`.errors) {
                        Log.e(TAG, "Error:$error")
                    }

                    return "\n" + `object`.message + " (Error)"
                }
            }
            // si on a trouvé le swatch et qu'il venait du shop / du web, on lui ajoute le flag spécial
            val refreshedSwatch: Swatch? = Swatch.findByServerId(swatchId, application.daoSession)
            // Without forceInstall the swatch is only re-flagged: Shop becomes ActivateFromWeb,
            // any other status becomes Enabled, and its name is returned.
            if (refreshedSwatch != null) {
                if (refreshedSwatch.getStatus() == Swatch.Status.Shop.value) {
                    refreshedSwatch.setStatus(Swatch.Status.ActivateFromWeb.value)
                } else {
                    refreshedSwatch.setStatus(Swatch.Status.Enabled.value)
                }
                refreshedSwatch.getStatus()
                refreshedSwatch.update()
                return "\n" + refreshedSwatch.getName() + " (Update)"
            }

            // Reached only when no stored swatch has this server id.
            return "\n" + (if (refreshedSwatch != null) refreshedSwatch.getName() else null) + " (Update)"
        }
    }
}
