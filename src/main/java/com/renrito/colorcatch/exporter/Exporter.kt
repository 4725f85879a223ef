/*
 * Rebuilds the shared export directory from every stored project on the IO dispatcher, and reports
 * progress on the main thread so callers can update their UI directly. ProjectExportProvider
 * lists, serves and deletes the files in this directory.
 */
package com.renrito.colorcatch.exporter

import android.content.Context
import android.util.Log
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.core.import_export.domain.ExportProject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Exporter {

// Export ALL current projects into the export directory for provider access
// Clears the export directory first, then exports each project into it and
// emits (0, total), (idx+1, total) and finally (total, total) as progress
// It catches errors if 1 project fails
 suspend fun prepareExport(context: Context, onProgress: (current: Int, total: Int) -> Unit) =
  withContext(Dispatchers.IO) {

   // Clear the export directory
   ProjectExportProvider.getExportDirectory(context).apply {
    if (!exists()) mkdirs()
    // Only plain files are deleted; subdirectories are left in place.
    listFiles()?.forEach { file ->
     if (file.isFile) {
      val deleted = file.delete()
      if (!deleted) file.absolutePath
     }
    }
   }

   // Get all projects
   val projects = ColorcatchApplication.daoSession.projectDao.loadAll()

   // update progress counters
   val total = projects.size
   // emit takes the total before the current count and swaps them when it calls onProgress(cur,
   // total).
   emit(onProgress, total, 0)

   // Export each project
   projects.forEachIndexed { idx, project ->
    try {
     ExportProject.execute(context, project)
    } catch (e: Exception) {
     Log.e("Export", "Failed to export project ${project.id}: ${e.message}", e)
    } finally {
     emit(onProgress, total, idx + 1)
    }
   }
   // This repeats the last per-project emit, so three projects report (0,3), (1,3), (2,3), (3,3),
   // (3,3), and no projects report (0,0) twice.
   emit(onProgress, total, total)
  }
 private suspend fun emit(onProgress: (Int, Int) -> Unit, total: Int, cur: Int) =
  withContext(Dispatchers.Main) { onProgress(cur, total) }
}
