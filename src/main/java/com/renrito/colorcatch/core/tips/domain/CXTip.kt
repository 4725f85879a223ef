/*
 * Persists per-tip display state in the app's preferences DataStore, keyed by tipId: the last
 * display time as Unix seconds and an invalidated flag. Getters read one snapshot of the data
 * flow, and setters write through edit.
 */
package com.renrito.colorcatch.core.tips.domain

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.renrito.colorcatch.settings.data.AppDataStore
import java.util.Date
import kotlinx.coroutines.flow.first
import unnamed.TipPreferenceKeys

class CXTip(val tipId: Int, val secondaryId: Int? = null, val tertiaryId: Int? = null, val textResId: Int) {

    /**
     * Is called to get date when this [CXTip] was displayed the last time (if it was displayed once before).
     * @param context
     * @return [Date] when this [CXTip] was displayed the last time
     */
    suspend fun getDisplayedDate(context: Context): Date {
        // A tip with no stored value reads as 0, which gives Date(0), the Unix epoch.
        val dateAsLong = AppDataStore.dataStore.data.first()[TipPreferenceKeys.displayedDate(tipId)] ?: 0L
        return Date(dateAsLong * 1000) // convert seconds to milliseconds, date() uses milliseconds
    }

    /***
     * Store the date when this [CXTip] was displayed the last time as unix-timestamp
     * @param context
     */
    suspend fun setDisplayedDateToNow(context: Context) {
        // Stored in whole seconds, so milliseconds are truncated: 1700000000999 ms becomes
        // 1700000000.
        val unixTime = System.currentTimeMillis() / 1000
        AppDataStore.dataStore.edit {
            it[TipPreferenceKeys.displayedDate(tipId)] = unixTime
        }
    }

    suspend fun invalidate(context: Context) {
        AppDataStore.dataStore.edit {
            it[TipPreferenceKeys.invalidated(tipId)] = true
        }
    }

    /**
     * A missing flag counts as not invalidated.
     */
    suspend fun isInvalidated(context: Context): Boolean =
        AppDataStore.dataStore.data.first()[TipPreferenceKeys.invalidated(tipId)] ?: false

    companion object

}
