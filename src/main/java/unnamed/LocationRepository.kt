/*
 * Source of the device's last known position as a postal address.
 */
package unnamed

import com.renrito.core.location.data.models.Location

interface LocationRepository {
    suspend fun getLastKnownLocation(): Location?
}
