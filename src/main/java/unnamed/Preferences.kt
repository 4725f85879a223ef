/*
 * Legacy app preferences kept next to AppDataStore's; holds the index of the chosen country.
 */
package unnamed

import com.renrito.colorcatch.settings.data.AppDataStore

class Preferences private constructor() {
    suspend fun setCountryIndex(index: Int) {
        AppDataStore.setPreference(PreferenceKeys.COUNTRY_INDEX, index)
    }

    companion object {
        val instance = Preferences()
    }
}
