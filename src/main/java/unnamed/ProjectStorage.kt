/*
 * Analytics of the project store: what was created or changed. No analytics service is bundled,
 * so each event is written to the log with the project's analytics bundle.
 */
package unnamed

import android.os.Bundle
import android.util.Log
import com.renrito.colorcatch.projects.data.models.Project

object ProjectStorage {
    @JvmField
    val instance: ProjectStorage = this

    private fun log(event: String, bundle: Bundle) {
        // Writes the event name and then each key=value pair, joined by ", ". Every value is put
        // as a string, so getString returns it, and a null value prints as "null".
        Log.i("ProjectStorage", "$event ${bundle.keySet().joinToString { "$it=${bundle.getString(it)}" }}")
    }

    private fun projectBundle(project: Project): Bundle =
        Bundle().apply {
            // Prefers the UUID and falls back to the numeric id as text. When both are null,
            // item_id is null.
            putString("item_id", project.projectUUID ?: project.id?.toString())
            putString("item_name", project.name)
        }

    fun persist(project: Project) = log("project_created", projectBundle(project))

    fun saveNewProject(project: Project) = log("project_sample_created", projectBundle(project))

    fun saveProject(project: Project) = log("project_prepaint_created", projectBundle(project))

    /**
     * The photo's id is added to the project bundle and is null for a photo without an id.
     */
    fun saveFromCamera(project: Project, photo: Photo) =
        log("project_photo_camera", projectBundle(project).apply { putString("photo_id", photo.id?.toString()) })

    fun saveFromGallery(project: Project, photo: Photo) =
        log("project_photo_gallery", projectBundle(project).apply { putString("photo_id", photo.id?.toString()) })

    fun attachToProject(photo: Photo, project: Project) =
        log("project_prepaint_attached", projectBundle(project).apply { putString("photo_id", photo.id?.toString()) })

    /**
     * This bundle holds only the country, with no project fields.
     */
    fun setCountryCode(countryCode: String?) = log("country_selected", Bundle().apply { putString("country", countryCode) })

    /**
     * A public overload that logs a plain message, unlike the private two-argument log.
     */
    fun log(message: String) {
        Log.i("ProjectStorage", message)
    }

    fun logMerged(swatchServerId: String, swatchName: String?) =
        log("swatch_merged", Bundle().apply { putString("swatch_id", swatchServerId); putString("swatch_name", swatchName) })

    fun logUnmergeable(swatchServerId: String, swatchName: String?, status: Any?, otherStatus: Any?) =
        log("swatch_unmergeable", Bundle().apply {
            putString("swatch_id", swatchServerId)
            putString("swatch_name", swatchName)
            // Kotlin's toString on a nullable value returns "null" rather than throwing, so null
            // statuses are logged.
            putString("status", status.toString())
            putString("other_status", otherStatus.toString())
        })
}
