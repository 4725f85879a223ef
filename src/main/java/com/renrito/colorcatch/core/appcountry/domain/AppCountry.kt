/*
 * Keeps the user's country ISO code in AppDataStore, upper-cased with the default locale whenever
 * it is written or read. The getter wraps the preference read in runBlocking, so plain
 * non-suspending callers can use it but their thread waits.
 */
package com.renrito.colorcatch.core.appcountry.domain

import com.renrito.colorcatch.settings.data.AppDataStore
import java.util.Locale
import kotlinx.coroutines.runBlocking
import unnamed.PreferenceKeys

object AppCountry {
    fun getUserCountryISO(): String? {
        var result: String?
        runBlocking {
            result =
                AppDataStore.getPreference(PreferenceKeys.userCountryIso)?.uppercase(Locale.getDefault())
        }
        return result
    }

    suspend fun clearUserCountryISO() {
        AppDataStore.setPreference(PreferenceKeys.userCountryIso, null)
    }

    /**
     * Returns the upper-cased form so the caller holds exactly the value that was stored.
     */
    suspend fun setUserCountryISO(countryISO: String): String {
        val uppercasedCountryISO = countryISO.uppercase(Locale.getDefault())
        AppDataStore.setPreference(PreferenceKeys.userCountryIso, uppercasedCountryISO)
        return uppercasedCountryISO
    }
}
