/*
 * Keys under which AppDataStore keeps each tip's state: when it was last displayed (Unix seconds)
 * and whether the user closed it.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

object TipPreferenceKeys {
    fun displayedDate(tipId: Int): Preferences.Key<Long> = longPreferencesKey("tip_${tipId}_displayed_date")

    fun invalidated(tipId: Int): Preferences.Key<Boolean> = booleanPreferencesKey("tip_${tipId}_invalidated")
}
