/*
 * Maps country codes to the swatch server ids they enable, and rewrites stored swatch statuses
 * when the user picks a country. userSelectCountry saves the code, applies the swatches, stores
 * the country index and then calls the onCountrySelected hook.
 */
package com.renrito.colorcatch.customization

import android.util.Log
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.core.appcountry.domain.AppCountry
import com.renrito.colorcatch.swatches.data.models.Swatch
import unnamed.Preferences
import unnamed.ProjectStorage

interface AppCountriesCustomization {
    val countrySwatchMap: Map<String, List<Int>>
    val countryCodes: List<String>

    fun onCountrySelected(countryCode: String) {}

    // A swatch is restricted when any of the configured countries lists it
    fun isRestrictedSwatch(swatchId: Int): Boolean {
        if (countryCodes?.isEmpty() == true) return false
        for (code in countryCodes.orEmpty()) {
            val swatchIds = countrySwatchMap[code]
            if (swatchIds != null && swatchIds.contains(swatchId)) {
                return true
            }
        }
        return false
    }

    /**
     * Example with map A→[1], B→[2] and codes A, B: choosing A enables swatch 1, disables and
     * deselects 2, and leaves 3 as it was; every swatch is still saved with update().
     */
    fun applyCountrySwatches(countryCode: String) {
        val swatches = ColorcatchApplication.daoSession.swatchDao.loadAll()
        val enabledSwatchIds = countrySwatchMap[countryCode] ?: emptyList()
        for (swatch in swatches) {
            val id = swatch.swatchServerId.toInt()
            if (id in enabledSwatchIds) {
                swatch.status = Swatch.Status.Enabled.value
            } else if (isRestrictedSwatch(id)) {
                swatch.status = Swatch.Status.Disabled.value
                swatch.isSelectedForSearch = false
            }
            swatch.update()
        }
    }

    suspend fun userSelectCountry(countryCode: String?) {
        AppCountry.setUserCountryISO(countryCode)

        // Reads the stored value back rather than the argument, so a null skips every step;
        // getCountryIndex also reads it, so it must be set first.
        AppCountry.userCountryISO?.let {
            ProjectStorage.setCountryCode(it)
            applyCountrySwatches(it)
            Preferences.instance.setCountryIndex(Customization.getCountryIndex())

            onCountrySelected(it)
            Log.d("AppCountriesCustomization", "userSelectCountry $it")
        }
    }
}
