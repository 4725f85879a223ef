/*
 * Turns the device's last known position into a postal-address Location by chaining the fused
 * location provider with Android's Geocoder. getLastKnownLocation suspends on the provider task,
 * and its listeners either geocode the fix or resume with null. Geocoding runs on the IO
 * dispatcher, blocking below API 33 and listener-based from 33, and both paths build the street
 * line through formatAddress. Every listener shares one continuation, which may be resumed only
 * once.
 */
package com.renrito.core.location.domain.repositories

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import com.renrito.core.location.data.models.Location
import com.google.android.gms.location.LocationServices
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.LocationRepository

class LocationRepositoryImpl(private val context: Context) : LocationRepository {

    /**
     * Bridges the provider's success into the suspended call: a non-null fix is reverse-geocoded
     * in a new Main-dispatcher coroutine, because getAddressFromGeocoder suspends and this
     * callback cannot.
     */
    class LastLocationCallback(
        private val continuation: CancellableContinuation<Location?>,
        private val impl: LocationRepositoryImpl
    ) : (android.location.Location?) -> Unit {

        private fun onLocationReceived(location: android.location.Location?) {

            if (location != null) {

                CoroutineScope(Dispatchers.Main).launch {
                    val address = impl.getAddressFromGeocoder(
                        latitude = location.latitude,
                        longitude = location.longitude
                    )
                    continuation.resume(address)
                }

            } else {

                continuation.resume(null)

            }
        }
        override fun invoke(p1: android.location.Location?) = onLocationReceived(p1)
    }

    class FailureListener(
        private val continuation: CancellableContinuation<Location?>
    ) : com.google.android.gms.tasks.OnFailureListener {
        override fun onFailure(it: Exception) {
            android.util.Log.e("Location", "Error fetching location", it)
            // Logs the task error and resumes with null, so callers see a failed lookup the same
            // way as a missing fix.
            continuation.resume(null)
        }
    }

    class SuccessListener(
        private val function: (android.location.Location?) -> Unit
    ) : com.google.android.gms.tasks.OnSuccessListener<android.location.Location?> {
        override fun onSuccess(p0: android.location.Location?) = function(p0)
    }

    /**
     * Result handler for API 33 and later; it carries the locale and the requested coordinates,
     * which are stored in the Location instead of the Address's own.
     */
    class GeocodeCallback(
        private val continuation: CancellableContinuation<Location?>,
        private val impl: LocationRepositoryImpl,
        private val locale: java.util.Locale,
        private val latitude: Double,
        private val longitude: Double
    ) : Geocoder.GeocodeListener {
        override fun onGeocode(geocodingResults: MutableList<Address>) {
            // Only the first result is used; an empty list resumes with null.
            val address = geocodingResults.firstOrNull()?.run {
                Location(
                    street = impl.formatAddress(this@GeocodeCallback.locale, subThoroughfare, thoroughfare),
                    street2 = subLocality.orEmpty(),
                    postalCode = postalCode.orEmpty(),
                    city = locality.orEmpty(),
                    state = adminArea.orEmpty(),
                    countryISOCode = countryCode.orEmpty(),
                    latitude = this@GeocodeCallback.latitude,
                    longitude = this@GeocodeCallback.longitude
                )
            }
            continuation.resume(address)
        }

        override fun onError(errorMessage: String?) {
            android.util.Log.e("Geocoder", "Error fetching address: $errorMessage")
            continuation.resume(null)
        }
    }

    /**
     * Builds the street line: only exact Locale.US, UK or CANADA put the number first, so "12" and
     * "Main St" give "12 Main St" there and "Main St 12" elsewhere; null parts are dropped.
     */
    private fun formatAddress(
        locale: java.util.Locale,
        streetNumber: String?,
        streetName: String?
    ): String = when {
        streetNumber.isNullOrEmpty() && streetName.isNullOrEmpty() -> ""
        // Prevents repeating the number when the street name already ends with it; number "12"
        // with name "Main St 12" stays "Main St 12".
        !streetNumber.isNullOrEmpty() && !streetName.isNullOrEmpty() && streetName.endsWith(streetNumber) -> streetName
        // House number comes first in these locales
        locale in listOf(java.util.Locale.US, java.util.Locale.UK, java.util.Locale.CANADA,) ->
            listOfNotNull(streetNumber, streetName).joinToString(separator = " ")
        else -> listOfNotNull(streetName, streetNumber).joinToString(separator = " ")
    }

    /**
     * Suspends until a task listener resumes; no cancellation handler is registered here.
     */
    override suspend fun getLastKnownLocation(): Location? = suspendCancellableCoroutine { continuation ->

        val client = LocationServices.getFusedLocationProviderClient(context)

        val callback = LastLocationCallback(
            continuation = continuation,
            impl = this
        )

        // lastLocation gives a cached fix and may succeed with null, which LastLocationCallback
        // turns into a null result.
        client.lastLocation
            .addOnSuccessListener(SuccessListener(callback))
            .addOnFailureListener(FailureListener(continuation))

    }

    suspend fun getAddressFromGeocoder(
        latitude: Double,
        longitude: Double
    ): Location? = withContext(Dispatchers.IO) {
        try {
            val geocoder = Geocoder(context, java.util.Locale.getDefault())
            // The same default locale drives both the Geocoder and the number ordering in
            // formatAddress.
            val locale = java.util.Locale.getDefault()
            // Below API 33 the blocking getFromLocation is used, hence Dispatchers.IO; a null or
            // empty result list yields null.
            if (Build.VERSION.SDK_INT < 33) {
                val address = geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()
                address?.let {
                    return@withContext Location(
                        street = formatAddress(locale, it.subThoroughfare, it.thoroughfare),
                        street2 = it.subLocality.orEmpty(),
                        postalCode = it.postalCode.orEmpty(),
                        city = it.locality.orEmpty(),
                        state = it.adminArea.orEmpty(),
                        countryISOCode = it.countryCode.orEmpty(),
                        latitude = latitude,
                        longitude = longitude,
                    )
                }
                null
            } else {
                // From API 33 the lookup reports through GeocodeCallback, which resumes this inner
                // continuation.
                suspendCancellableCoroutine<Location?> { continuation ->
                    geocoder.getFromLocation(
                        latitude,
                        longitude,
                        1,
                        GeocodeCallback(continuation, this@LocationRepositoryImpl, locale, latitude, longitude)
                    )
                }
            }
        } catch (e: IOException) {
            // I/O failures, such as an unavailable network, are logged and reported as null.
            android.util.Log.e("Geocoder", "Error fetching address", e)
            null
        }
    }

}
