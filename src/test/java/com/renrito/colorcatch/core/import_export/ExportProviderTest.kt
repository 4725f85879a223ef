/*
 * Checks that exported projects are served to other apps through a content provider. The test
 * inserts two projects and runs the export on the main scope while pumping the Robolectric main
 * looper. It then queries the provider's listing, reads one file, tries to write to it and deletes
 * it. The listed size must equal the bytes read, a write through an "rw" descriptor must fail, and
 * a delete must remove one row.
 */
package com.renrito.colorcatch.core.import_export

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.exporter.Exporter
import com.renrito.colorcatch.projects.data.models.Project
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** All projects exported for another app, which lists, reads and deletes them through the provider. */
@RunWith(RobolectricTestRunner::class)
class ExportProviderTest : AppTest() {
    /**
     * Base URI of the provider's project listing; a single file is addressed by appending its file
     * name to it.
     */
    private val projects = Uri.parse("content://com.renrito.nipponpaintcolourcreations.export/projects")

    @Test
    fun anotherAppListsOpensReadOnlyAndDeletesTheExportedProjects() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        listOf("Garden", "Roof").forEach { ColorcatchApplication.daoSession.projectDao.insert(Project(it)) }
        val progress = mutableListOf<Pair<Int, Int>>()
        // The export coroutine runs on the main dispatcher, so it only advances while the loop
        // below idles the Robolectric main looper. Each progress callback records current and
        // total, so with two projects the last entry is 2 to 2.
        val export = MainScope().launch { Exporter.prepareExport(context) { current, total -> progress += current to total } }
        while (!export.isCompleted) ShadowLooper.idleMainLooper().also { Thread.sleep(10) }
        assertEquals(2 to 2, progress.last())

        val resolver = context.contentResolver
        // Maps each row's name column to its size column, reading until moveToNext returns false;
        // use closes the cursor.
        fun listed() = resolver.query(projects, null, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("name")) to c.getLong(c.getColumnIndexOrThrow("size")) else null }.toMap()
        }
        val rows = listed()
        assertEquals(setOf("Garden.ccproj", "Roof.ccproj"), rows.keys)

        val garden = Uri.withAppendedPath(projects, "Garden.ccproj")
        val text = resolver.openInputStream(garden)!!.use { it.readBytes() }
        // The size the listing reports for Garden.ccproj must equal the number of bytes actually
        // read from it.
        assertEquals(rows["Garden.ccproj"], text.size.toLong())
        assertTrue(String(text).contains("name=\"Garden\""))
        // Even when opened in "rw" mode, the descriptor must reject a one-byte write with an
        // IOException.
        resolver.openFileDescriptor(garden, "rw")!!.use { fd ->
            assertThrows(IOException::class.java) { FileOutputStream(fd.fileDescriptor).use { it.write(1) } }
        }

        // delete returns the count of removed rows, and the later listing keeps only Roof.ccproj.
        assertEquals(1, resolver.delete(garden, null, null))
        assertEquals(setOf("Roof.ccproj"), listed().keys)
    }
}
