/*
 * Moves the single row of the APPLICATION_STATE table into the app's preference DataStore and then
 * drops the table. runMigration first looks the table up in sqlite_master. It then reads a
 * DataStore flag to skip copying when an earlier run already finished. Otherwise it reads the
 * first row's four columns, writes the non-null ones plus the flag in one update, and drops the
 * table last. Both DataStore accesses block the calling thread.
 */
package com.renrito.colorcatch.core.persistance.migrations.schema

import com.renrito.colorcatch.core.persistance.migrations.SchemaMigration
import com.renrito.colorcatch.settings.data.AppDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import unnamed.PreferenceKeys
import org.greenrobot.greendao.database.Database

class SchemaMigration6 : SchemaMigration {

    override fun getVersion() = 7

    /** Checks if a table exists in the database. */
    private fun tableExists(db: Database, table: String): Boolean {
        db.rawQuery(
            "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
            arrayOf(table)
        ).use {
            // moveToFirst is true only when the query returned a row, so an empty result means the
            // table does not exist.
            return it.moveToFirst()
        }
    }

    override fun runMigration(db: Database) {
        // If APPLICATION_STATE never existed, nothing to migrate.
        if(!tableExists(db, "APPLICATION_STATE")) return       ;

        // If DataStore already completed this migration for this install, just drop the table.
        val alreadyMigrated = runBlocking {
            AppDataStore.dataStore.data.first()[PreferenceKeys.FIRST_FLAG] == true
        }
        if (alreadyMigrated) {
            db.execSQL("DROP TABLE IF EXISTS APPLICATION_STATE")
            return
        }

        // First time running: read old table and push values into DataStore, then drop.
        var appVersion: Double? = null
        var colorcatchPass: String? = null
        var colorcatchSN: String? = null
        var didInAppRestore: Boolean? = null

        db.rawQuery(
            "SELECT APP_VERSION, COLORCATCH_PASS, COLORCATCH_SN, DID_IN_APP_RESTORE " +
                    "FROM APPLICATION_STATE LIMIT 1",
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // Each column is null-checked first, so a SQL NULL stays null and its key is left
                // untouched in DataStore rather than stored as 0. For the last column, any nonzero
                // integer reads as true.
                appVersion = if (cursor.isNull(0)) null else cursor.getDouble(0)
                colorcatchPass = if (cursor.isNull(1)) null else cursor.getString(1)
                colorcatchSN = if (cursor.isNull(2)) null else cursor.getString(2)
                didInAppRestore = if (cursor.isNull(3)) null else cursor.getInt(3) != 0
            }
        }

        runBlocking {
            AppDataStore.dataStore.updateData { prefs ->
                val mutable = prefs.toMutablePreferences()
                colorcatchSN?.let { mutable[PreferenceKeys.COLORCATCH_SN] = it }
                colorcatchPass?.let { mutable[PreferenceKeys.COLORCATCH_PASS] = it }
                didInAppRestore?.let { mutable[PreferenceKeys.DID_IN_APP_RESTORE] = it }
                appVersion?.let { mutable[PreferenceKeys.APP_VERSION] = it.toFloat() }
                // The flag is written in the same update as the values. A crash before the DROP
                // therefore sends the next run straight to the drop branch instead of copying
                // again.
                mutable[PreferenceKeys.FIRST_FLAG] = true
                mutable
            }
        }

        db.execSQL("DROP TABLE IF EXISTS APPLICATION_STATE")
    }
}
