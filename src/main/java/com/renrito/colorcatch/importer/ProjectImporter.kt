/*
 * Imports every project a content provider lists: importAll reads the names off the IO dispatcher,
 * then passes each name's URI to RenritoImportHandler.COMPANION.importFrom in turn.
 */
package com.renrito.colorcatch.importer

import android.content.Context
import android.net.Uri
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.RenritoImportHandler

object ProjectImporter {
    private val projectsUri: Uri =
        Uri.parse("content://com.renrito.nipponpaintcolourcreations.export/projects")

    suspend fun importAll(context: Context): Result<Int> = withContext(Dispatchers.IO) {
        runCatching {
            // A null cursor leaves this list empty, so it fails just like zero rows, and
            // runCatching turns that error into a failed Result.
            val names = buildList<String> {
                context.contentResolver.query(projectsUri, arrayOf("name"), null, null, null)?.use { c ->
                    val nameIndex = c.getColumnIndexOrThrow("name")
                    while (c.moveToNext()) add(c.getString(nameIndex))
                }
            }; if (names.isEmpty()) error("No prepared projects found")
            var ok = 0
            for (name in names) {
                val uri = Uri.withAppendedPath(projectsUri, name)
                // A failure on one project is logged and skipped, so the returned count covers
                // only the projects that imported.
                try {
                    RenritoImportHandler.COMPANION.importFrom(context, uri, name); ok++
                }
                catch (t: Throwable) {
                    Log.e("Importer", "Failed to import $name: ${t.message}", t)
                }
            }; ok
        }
    }
}
