/*
 * Keeps app settings in one Preferences DataStore held by this singleton. initialize must run
 * before any other call, because every accessor goes through getDataStore and reading an unset
 * lateinit field throws. The generic getPreference and setPreference do all reads and writes, and
 * the typed wrappers bind them to keys from PreferenceKeys. Reads take the first snapshot from the
 * data flow, while the flow method stays subscribed to later changes.
 */
package com.renrito.colorcatch.settings.data

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStoreFile
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import unnamed.PreferenceKeys

object AppDataStore {

    /**
     * Orders entries by the key's name string alone, so the order does not depend on how the map
     * iterates.
     */
    class KeyNameComparator : Comparator<Map.Entry<Preferences.Key<*>, Any>> {

        override fun compare(a: Map.Entry<Preferences.Key<*>, Any>, b: Map.Entry<Preferences.Key<*>, Any>): Int {
            return compareValues(a.key.name, b.key.name)
        }
    }

    private lateinit var instance: DataStore<Preferences>
    val dataStore: DataStore<Preferences> get() = instance

    private fun getSettingsFile(context: Context): File = context.preferencesDataStoreFile("app_settings")

    fun initialize(context: Context) {
        // The SharedPreferences migration copies the package's default preferences file into this
        // store before its first read. The IO scope with a SupervisorJob runs the store's work off
        // the caller's thread.
        instance =
            PreferenceDataStoreFactory.create(
                corruptionHandler = null,
                migrations = listOf(
                    SharedPreferencesMigration(context, context.packageName + "_preferences")
                ),
                scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
                produceFile = { getSettingsFile(context) }
            )
    }

    suspend fun <T> getPreference(key: Preferences.Key<T>): T? {
        // Suspends until the store emits its current snapshot, then returns null if the key is
        // absent.
        val preferences = dataStore.data.first()

        return preferences[key]
    }

    /**
     * A null value removes the key, so a later getPreference returns null rather than a stored
     * value.
     */
    suspend fun <T> setPreference(key: Preferences.Key<T>, value: T?) {
        dataStore.edit { preferences ->
            if (value == null) {
                preferences.remove(key)
            } else {
                preferences[key] = value
            }
        }
    }

    suspend fun getAppVersion(): Double {
        val version = ColorcatchApplication.currentVersion()
        val stored = getPreference(PreferenceKeys.APP_VERSION)
        // On this first call the method returns the version unchanged, but later calls return the
        // Float read back. For example, 1.1 is returned as 1.1 now and as about 1.100000023841858
        // afterwards.
        if (stored == null) {
            // First read: store the current version and reset the second flag in one edit
            dataStore.edit { preferences ->
                preferences[PreferenceKeys.APP_VERSION] = version.toFloat()
                preferences[PreferenceKeys.SECOND_FLAG] = false
            }
            return version
        } else {
            return stored.toDouble()
        }
    }

    suspend fun setAppVersion(version: Double) {
        // Narrowed to Float to match the type that getAppVersion reads back.
        setPreference(PreferenceKeys.APP_VERSION, version.toFloat())
    }

    suspend fun getPrimaryPreference(): String? = getPreference(PreferenceKeys.COLORCATCH_PASS)

    suspend fun setPrimaryPreference(url: String) = setPreference(PreferenceKeys.COLORCATCH_PASS, url)

    suspend fun getSecondaryPreference(): String? = getPreference(PreferenceKeys.COLORCATCH_SN)

    suspend fun setSecondaryPreference(url: String) = setPreference(PreferenceKeys.COLORCATCH_SN, url)

    suspend fun setFirstFlag(value: Boolean) = setPreference(PreferenceKeys.FIRST_FLAG, value)

    suspend fun setSecondFlag(value: Boolean) = setPreference(PreferenceKeys.SECOND_FLAG, value)

    /* App specific getters/setters */

    /**
     * Set the new Colorcatch values. And set firstFlag to false
     */
    suspend fun setNewColorcatch(secondary: String, primary: String) {
        // These are three separate edits, so a reader between them can see the new secondary with
        // the old primary.
        setSecondaryPreference(secondary)
        setPrimaryPreference(primary)
        setFirstFlag(false)
    }

    /** Sorting by DeltaE closest color setting. */
    suspend fun setSortingClosestColorsByDeltaE(value: Boolean) {
        setPreference(PreferenceKeys.SORTING_DELTA_E, value)
    }

    /**
     * Sorting by DeltaE closest color setting, read blocking.
     */
    fun getSortingClosestColorsByDeltaE(): Boolean {
        // Blocks the calling thread until the first snapshot arrives, and yields false when the
        // key is unset.
        return runBlocking {
            getPreference(PreferenceKeys.SORTING_DELTA_E) ?: false
        }
    }

    /** Flow object for more reactive use */
    fun sortingClosestColorsByDeltaEFlow(): Flow<Boolean> {
        // Emits again on every change to the store, with false standing in while the key is unset.
        return dataStore.data.map { preferences ->
            preferences[PreferenceKeys.SORTING_DELTA_E] ?: false
        }
    }

    /**
     * Logs when the store is empty, otherwise walks all entries sorted by key name
     */
    suspend fun printAll() {
        // Takes a single snapshot, so writes made during the walk are not seen.
        val prefsMap = dataStore.data.first().asMap()
        if (prefsMap.isEmpty()) {
            Log.i("AppDataStore", "DataStore is empty.")
        } else {
            for ((key, value) in prefsMap.entries.sortedWith(KeyNameComparator())) {
                key.name
                value.toString()
            }
        }
    }
}
