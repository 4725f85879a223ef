/*
 * Parcelable postal address with coordinates and mutable text fields; it copies into a
 * LocationSnapshot field by field and compares against a shared default instance to test
 * emptiness.
 */
package com.renrito.core.location.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.CountryCodes
import unnamed.LocationSnapshot

@Parcelize
data class Location(
    var street: String = "",
    var street2: String = "",
    var postalCode: String = "",
    var city: String = "",
    var state: String = "",
    var countryISOCode: String = CountryCodes.default(),
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) : Parcelable {

    /**
     * All eight fields take part, so a set latitude alone or a changed country code makes this
     * true.
     */
    val isNotEmpty get() = this != EMPTY

    fun toSnapshot() = LocationSnapshot(
        street = street,
        street2 = street2,
        postalCode = postalCode,
        city = city,
        state = state,
        countryISOCode = countryISOCode,
        latitude = latitude,
        longitude = longitude
    )

    companion object {
        private val EMPTY = Location()

        fun empty() = EMPTY
    }
}
