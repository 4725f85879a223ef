/*
 * Writes a project to an export file in the app's private files directory, running on the IO
 * dispatcher, and returns that file. It returns null when no export extension is configured or
 * when the writer reports failure.
 */
package com.renrito.colorcatch.core.import_export.domain

import android.content.Context
import com.renrito.colorcatch.projects.data.models.Project
import com.renrito.nipponpaintcolourcreations.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AssetPaths
import unnamed.FileUtils
import unnamed.ProjectFileWriter
import unnamed.orDefault

abstract class ExportProject {

    companion object {
        suspend fun execute(context: Context, project: Project): File? =
            withContext(Dispatchers.IO) {
                val exportExtension = context.getString(R.string.exportExtension)
                // A blank extension resource turns export off, and control falls through to the
                // null at the end.
                if (exportExtension.isNotBlank()) {
                    val filePath = FileUtils.newFile(
                        context.filesDir.absolutePath,
                        "${AssetPaths.EXPORT_PREFIX}${project.name.orDefault(context.getString(R.string.project))}$exportExtension"
                    )

                    // Only the writer's boolean result decides whether the caller gets the file
                    // back.
                    return@withContext if (ProjectFileWriter.write(
                            project,
                            context,
                            filePath,
                            exportExtension
                        )
                    ) {
                        filePath
                    } else {
                        null
                    }
                }
                null
            }
    }
}
