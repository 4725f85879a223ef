/*
 * Start route of users whose country is Turkey.
 */
package unnamed

import com.renrito.colorcatch.settings.data.AppDataStore
import kotlinx.coroutines.runBlocking

/**
 * Start screen for users in Turkey: the data migration import until it has been done once (the
 * migration flow stores the first flag when it finishes), then the main route.
 */
object TurkeyStartRoute {
    fun route(): String {
        val migrated = runBlocking { AppDataStore.getPreference(PreferenceKeys.FIRST_FLAG) } == true
        return if (migrated) MainRoute.route() else DataMigrationImportTab.tag
    }
}
