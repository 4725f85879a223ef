/*
 * Tests the app's SQLite schema handling under Robolectric: creating a fresh database, upgrading a
 * hand-built version 5 database, and running two single schema migrations on in-memory databases.
 * Fresh and upgraded databases are opened through DBHelper().getSession(false) and must report
 * version 7. The migration tests build only the old tables they need, run the migration on a
 * StandardDatabase wrapper and read the results with raw queries.
 */
package com.renrito.colorcatch.core.persistance

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.core.persistance.migrations.schema.SchemaMigration3
import com.renrito.colorcatch.core.persistance.migrations.schema.SchemaMigration4
import com.renrito.colorcatch.projects.data.models.Project
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.textures.data.models.Texture
import com.renrito.colorcatch.textures.data.models.TexturePage
import com.renrito.colorcatch.settings.data.AppDataStore
import kotlinx.coroutines.runBlocking
import org.greenrobot.greendao.database.StandardDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.renrito.colorcatch.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.Color2
import unnamed.DaoMaster

@RunWith(RobolectricTestRunner::class)
class DatabaseTest : AppTest() {
    /**
     * Resolved on each access from the Robolectric test application.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun freshInstallCreatesSchemaVersion7() {
        // No bundled catalogue database exists, so the copy returns false and the session has to
        // create the schema itself.
        assertFalse(DBHelper.copyDatabaseFromResources(context)) // no bundled catalogue database
        val session = DBHelper().getSession(false)
        assertEquals(7, (session.database.rawDatabase as SQLiteDatabase).version)

        val project = Project("Kitchen").also { session.projectDao.insert(it) }
        val sample = ColorSample(ColorSample.SampleType.Projects.value).apply { projectId = project.id }
        session.colorSampleDao.insert(sample)
        // Saves one empty colour, which gets position 0; the check then reloads it through a
        // second session.
        sample.saveWithColors(Color2())

        val reread = DBHelper().getSession(false).projectDao.load(project.id) as Project
        assertEquals(listOf(0), reread.colorSamples.single().colors.map { (it as Color2).position })
    }

    @Test
    fun version5DatabaseIsMigratedTo7KeepingRows() {
        // The database file name that DBHelper opens, so the upgrade runs on the database prepared
        // here.
        val file = context.getDatabasePath("colorcatch-db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            // The version 5 schema: today's tables less the version 6 and 7 ones, textures in groups.
            DaoMaster.createAllTables(StandardDatabase(db), false)
            listOf("PRE_PAINT_ALBUM", "PRE_PAINT_PHOTO", "TEXTURE_SWATCH", "TEXTURE_PAGE", "TEXTURE", "PHOTO").forEach { db.execSQL("DROP TABLE $it") }
            db.execSQL("CREATE TABLE PHOTO (_id INTEGER PRIMARY KEY, NAME TEXT, CREATION_DATE INTEGER, MODIFICATION_DATE INTEGER, PHOTO_IMAGE_FILE_NAME TEXT, PHOTO_SIGNATURE TEXT, PROJECT_ID INTEGER NOT NULL, MASK_COLOR_SAMPLE_ID INTEGER)")
            db.execSQL("CREATE TABLE TEXTURE (_id INTEGER PRIMARY KEY, NAME TEXT, TEXTURE_IMAGE_FILE_NAME TEXT, POSITION INTEGER, TEXTURE_ID INTEGER, IS_ACTIVE INTEGER DEFAULT 1 NOT NULL, TEXTURE_GROUP_ID INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE TEXTURE_GROUP (_id INTEGER PRIMARY KEY, NAME TEXT, POSITION INTEGER, STATUS INTEGER DEFAULT 1 NOT NULL)")
            // One row in each table whose data must survive the upgrade; texture 1 points at
            // texture group 3.
            db.execSQL("INSERT INTO PROJECT (_id, NAME) VALUES (1, 'Old project')")
            db.execSQL("INSERT INTO SWATCH (_id, NAME, SWATCH_SERVER_ID) VALUES (1, 'Old fan', 42)")
            db.execSQL("INSERT INTO PHOTO (_id, NAME, PROJECT_ID) VALUES (1, 'Old photo', 1)")
            db.execSQL("INSERT INTO TEXTURE_GROUP (_id, NAME, POSITION) VALUES (3, 'Walls', 0)")
            db.execSQL("INSERT INTO TEXTURE (_id, NAME, POSITION, TEXTURE_GROUP_ID) VALUES (1, 'Brick', 0, 3)")
            // APPLICATION_STATE exists only in the old schema; the check at the end expects its
            // serial value in the settings store.
            db.execSQL("CREATE TABLE APPLICATION_STATE (APP_VERSION REAL, COLORCATCH_PASS TEXT, COLORCATCH_SN TEXT, DID_IN_APP_RESTORE INTEGER)")
            db.execSQL("INSERT INTO APPLICATION_STATE VALUES (400021, 'secret', 'SN-1', 0)")
            // Setting the version to 5 makes the next open through DBHelper run the upgrade from 5
            // to 7.
            db.version = 5
        }

        val session = DBHelper().getSession(false)
        assertEquals(7, (session.database.rawDatabase as SQLiteDatabase).version)
        assertEquals("Old project", (session.projectDao.load(1L) as Project).name)
        assertEquals("Old fan", Swatch.findByServerId(42, session)!!.name)
        assertEquals(1, session.photoDao.findByProjectId(1L).size)
        // The texture group becomes a single texture page that keeps its name and its Brick
        // texture.
        val page = session.texturePageDao.loadAll().single() as TexturePage
        assertEquals("Walls", page.name)
        assertEquals(listOf("Brick"), page.textures.map { (it as Texture).name })
        // The album table that the newer schema adds starts empty.
        assertEquals(0L, session.prePaintAlbumDao.count())
        assertEquals("SN-1", runBlocking { AppDataStore.getSecondaryPreference() }) // APPLICATION_STATE moved to settings
    }

    /**
     * Reads the first column of every row as an integer, in query order; use closes the cursor.
     */
    private fun SQLiteDatabase.column(sql: String) = rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toList() }

    @Test
    fun version2SamplesKeepTheirHarmonyAsDisplayMode() {
        // SQLiteDatabase.create(null) opens an in-memory database, so one migration runs on only
        // the tables it touches.
        SQLiteDatabase.create(null).use { db ->
            db.execSQL("CREATE TABLE COLOR_SAMPLE (_id INTEGER PRIMARY KEY, NAME TEXT, CREATION_DATE INTEGER, NOTES TEXT, SAMPLE_TYPE INTEGER, HARMONY_TYPE INTEGER, IMAGE_URL TEXT, PROJECT_ID INTEGER)")
            db.execSQL("CREATE TABLE COLOR (_id INTEGER PRIMARY KEY, BLEACH_VALUE REAL, NOTE TEXT, TEXTURE_SCALE REAL, POSITION INTEGER, SWATCH_COLOR_ID INTEGER, TEXTURE_ID INTEGER, COLOR_SAMPLE_ID INTEGER, IS_NULL_SWATCH_COLOR INTEGER)")
            db.execSQL("CREATE TABLE PHOTO (_id INTEGER PRIMARY KEY, NAME TEXT, AQUISITION_DATE INTEGER, MODIFICATION_DATE INTEGER, IMAGE_URL TEXT, PHOTO_SIGNATURE TEXT, PROJECT_ID INTEGER, MASK_COLOR_SAMPLE_ID INTEGER)")
            db.execSQL("INSERT INTO COLOR_SAMPLE (_id, NAME, HARMONY_TYPE) VALUES (1, 'Triad', 3), (2, 'Plain', NULL)")
            SchemaMigration3().runMigration(StandardDatabase(db))
            // Triad's harmony 3 becomes display mode 3, and Plain's NULL harmony becomes 0.
            assertEquals(listOf(3, 0), db.column("SELECT DISPLAY_MODE FROM COLOR_SAMPLE ORDER BY _id"))
        }
    }

    @Test
    fun aVersion4TextureWithoutGroupKeepsEveryTexture() {
        SQLiteDatabase.create(null).use { db ->
            db.execSQL("CREATE TABLE TEXTURE (_id INTEGER PRIMARY KEY, NAME TEXT, IMAGE_URL TEXT, POSITION INTEGER, TEXTURE_ID INTEGER, TEXTURE_STATUS INTEGER, TEXTURE_GROUP_ID INTEGER)")
            // Texture 2 has no group, and the migration must keep it alongside the grouped texture
            // 1.
            db.execSQL("INSERT INTO TEXTURE (_id, NAME, TEXTURE_GROUP_ID) VALUES (1, 'Brick', 3), (2, 'Loose', NULL)")
            SchemaMigration4().runMigration(StandardDatabase(db))
            assertEquals(listOf(1, 2), db.column("SELECT _id FROM TEXTURE ORDER BY _id"))
        }
    }
}
