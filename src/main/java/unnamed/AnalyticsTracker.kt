/*
 * Analytics events of saved and discarded paintings and colour samples. No analytics service is
 * bundled, so each event is written to the log with the project's id and name.
 */
package unnamed

import android.util.Log
import com.renrito.colorcatch.projects.data.models.Project

object AnalyticsTracker {
    private fun log(event: String, project: Project) {
        Log.i("AnalyticsTracker", "$event project=${project.id} ${project.name}")
    }

    fun logSampledPaintingSaved(rawPaintingDataClass: Project) = log("sampled_painting_saved", rawPaintingDataClass)

    fun logPaintingSaved(rawPaintingDataClass: Project) = log("painting_saved", rawPaintingDataClass)

    fun logSampledPaintingDiscarded(rawPaintingDataClass: Project) = log("sampled_painting_discarded", rawPaintingDataClass)

    fun logPaintingDiscarded(rawPaintingDataClass: Project) = log("painting_discarded", rawPaintingDataClass)

    fun logColorSampleSaved(rawColorSampleDataClass: Project) = log("color_sample_saved", rawColorSampleDataClass)

    fun logColorSamplePainted(rawColorSampleDataClass: Project) = log("color_sample_painted", rawColorSampleDataClass)

    fun logColorSampleDiscarded(rawColorSampleDataClass: Project) = log("color_sample_discarded", rawColorSampleDataClass)
}
