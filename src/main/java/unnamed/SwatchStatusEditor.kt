/*
 * Resets stored swatch statuses after an app update. add(id) turns the swatch with that server id
 * back on; applyCountry sets it from the country's catalogue list (on when listed, off when another
 * country lists it, else unchanged). Unknown ids are skipped.
 */
package unnamed

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.swatches.data.models.Swatch

class SwatchStatusEditor {
    fun add(swatchServerId: Int) {
        setStatus(swatchServerId, Swatch.Status.Enabled)
    }

    companion object {
        @JvmStatic
        fun applyCountry(swatchId: Int, countryIndex: Int) {
            val countryCode = AppCountryData.countryCodes.getOrNull(countryIndex) ?: return
            if (AppCountryData.countrySwatchMap[countryCode]?.contains(swatchId) == true) {
                setStatus(swatchId, Swatch.Status.Enabled)
            } else if (AppCountryData.isRestrictedSwatch(swatchId)) {
                setStatus(swatchId, Swatch.Status.Disabled)
            }
        }

        private fun setStatus(swatchServerId: Int, status: Swatch.Status) {
            val swatch = Swatch.findByServerId(swatchServerId, ColorcatchApplication.daoSession) ?: return
            swatch.status = status.value
            swatch.update()
        }
    }
}
