/*
 * Read-only copy of a Location as the project screen shows it.
 */
package unnamed

import com.renrito.core.location.data.models.Location

data class LocationSnapshot(
    val street: String = "",
    val street2: String = "",
    val postalCode: String = "",
    val city: String = "",
    val state: String = "",
    val countryISOCode: String = CountryCodes.default(),
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
) {
    val isNotEmpty get() = toLocation().isNotEmpty

    fun toLocation() = Location(street, street2, postalCode, city, state, countryISOCode, latitude, longitude)
}
