/*
 * Keys of the values kept in AppDataStore. The Colorcatch password and serial are the "primary"
 * and "secondary" preferences; the first flag records that the data migration has been done.
 */
package unnamed

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object PreferenceKeys {
    val APP_VERSION = floatPreferencesKey("app_version")
    val FIRST_FLAG = booleanPreferencesKey("first_flag")
    val SECOND_FLAG = booleanPreferencesKey("second_flag")
    val COLORCATCH_PASS = stringPreferencesKey("colorcatch_pass")
    val COLORCATCH_SN = stringPreferencesKey("colorcatch_sn")
    val DID_IN_APP_RESTORE = booleanPreferencesKey("did_in_app_restore")
    val SORTING_DELTA_E = booleanPreferencesKey("sorting_delta_e")
    val USER_COUNTRY_ISO = stringPreferencesKey("user_country_iso")
    val COUNTRY_INDEX = intPreferencesKey("country_index")
}
