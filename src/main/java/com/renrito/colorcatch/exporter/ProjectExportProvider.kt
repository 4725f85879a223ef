/*
 * Exposes the export directory through a content provider. A "projects" URI lists the directory's
 * plain files as cursor rows or deletes them all. A "projects/<name>" URI opens or deletes one
 * file by name. Inserts and updates change nothing.
 */
package com.renrito.colorcatch.exporter

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.renrito.nipponpaintcolourcreations.R
import unnamed.AssetPaths
import java.io.File

/**
 * Code 1 matches the directory URI itself, and code 2 matches exactly one more path segment, which
 * is taken as the file name.
 */
private val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
// for project files
 addURI("com.renrito.nipponpaintcolourcreations.export", "projects", 1)
 addURI("com.renrito.nipponpaintcolourcreations.export", "projects/*", 2)
}

private val CURSOR_COLUMNS = arrayOf(
 "_id",
 "name",
 "size",
 "lastModified"
)
// ContentProvider that lists, serves and deletes the exported project files
class ProjectExportProvider: ContentProvider() {
 companion object {
  fun getExportDirectory(ctx: Context): File =
   File(ctx.filesDir, AssetPaths.EXPORT_FOLDER)
 }

 override fun onCreate(): Boolean = true

 override fun query(
  uri: Uri,
  projection: Array<out String>?,
  selection: String?,
  selectionArgs: Array<out String>?,
  sortOrder: String?
 ): MatrixCursor? {
  // Only code 1 produces a listing; a code 2 URI falls through to the null branch.
  return when (uriMatcher.match(uri)) {

   1 -> { // list all files
    val dir = getExportDirectory(context!!)
    val files = dir.listFiles()?.toList().orEmpty().filter { it.isFile }
    val cursor = MatrixCursor(CURSOR_COLUMNS, files.size)
    // The _id is the file's position in this listing, so it shifts when files are added or removed
    // and does not identify a file across queries.
    for (idx in files.indices) {
        val file = files[idx]
        cursor.addRow(
          arrayOf(
           idx.toLong(),          // _id
           file.name,             // name
           file.length(),         // size
           file.lastModified()    // lastModified
          )
        )
    }
    cursor
   }

   else -> null
  }
 }


 override fun getType(uri: Uri): String? {
  // The MIME type comes from the exportExtension string with its dots removed, and it is the same
  // for every URI.
  val ext = context?.getString(R.string.exportExtension)
   ?.replace(".", "")
  return "text/$ext"
 }

 override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
  val dir = getExportDirectory(context ?: return 0)

  return when (uriMatcher.match(uri)) {
   1 -> {
    var deleted = 0
    dir.listFiles()?.toList().orEmpty().filter { it.isFile }.forEach {
     if (it.delete()) deleted++
    }
    // Files whose delete call fails are not counted in the returned number.
    deleted
   }

   2 -> {
    val name = uri.lastPathSegment ?: return 0
    // For a name like "a/b", the File's parent is dir/a, so it fails the parent check below and
    // nothing is deleted.
    val file = File(dir, name)
    // only files directly inside the export directory
    if (file.parentFile != dir) return 0
    if (file.exists() && file.isFile && file.delete()) 1 else 0
   }

   else -> 0
  }
 }

 override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
  if (uriMatcher.match(uri) != 2) return null

  val dir = getExportDirectory(context ?: return null)
  val fileName = uri.lastPathSegment ?: return null
  val file = File(dir, fileName)
  // only files directly inside the export directory
  if (file.parentFile != dir) return null

  return if (file.exists() && file.isFile)
   // The file is always opened read-only, whatever mode the caller asked for.
   ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
  else
   null
 }

 override fun insert(uri: Uri, values: ContentValues?): Uri? = null

 override fun update(
  uri: Uri,
  values: ContentValues?,
  selection: String?,
  selectionArgs: Array<out String>?
 ): Int = 0
}
