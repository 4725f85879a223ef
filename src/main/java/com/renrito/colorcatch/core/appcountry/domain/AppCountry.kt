/*
 * Keeps the user's country ISO code in AppDataStore, upper-cased with the root locale whenever
 * it is written or read. The getter wraps the preference read in runBlocking, so plain
 * non-suspending callers can use it but their thread waits.
 */
package com.renrito.colorcatch.core.appcountry.domain

import com.renrito.colorcatch.settings.data.AppDataStore
import java.util.Locale
import kotlinx.coroutines.runBlocking
import unnamed.PreferenceKeys

object AppCountry {
    @JvmField
    val instance: AppCountry = this

    val userCountryISO: String? get() {
        var result: String?
        runBlocking {
            result =
                AppDataStore.getPreference(PreferenceKeys.USER_COUNTRY_ISO)?.uppercase(Locale.ROOT)
        }
        return result
    }

    suspend fun clearUserCountryISO() {
        AppDataStore.setPreference(PreferenceKeys.USER_COUNTRY_ISO, null)
    }

    /**
     * Returns the upper-cased form so the caller holds exactly the value that was stored.
     */
    suspend fun setUserCountryISO(countryISO: String?): String? {
        val uppercasedCountryISO = countryISO?.uppercase(Locale.ROOT)
        AppDataStore.setPreference(PreferenceKeys.USER_COUNTRY_ISO, uppercasedCountryISO)
        return uppercasedCountryISO
    }
}
