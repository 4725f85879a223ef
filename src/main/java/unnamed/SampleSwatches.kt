/*
 * The swatch colours the colour designer offers as "recent" for a colour sample: first the colours
 * used in the sample's project (or in the sample itself when it has no project), then the colours
 * used in other projects. Each list is newest first and holds every swatch colour once.
 */
package unnamed

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.swatches.data.models.SwatchColor

class SampleSwatches {

    companion object {
        fun forSample(sampleId: Long): Pair<List<SwatchColor>, List<SwatchColor>> {
            val session = ColorcatchApplication.daoSession
            val projectOfSample = session.colorSampleDao.loadAll().associate { it.id to it.projectId }
            val projectId = projectOfSample[sampleId]
            val colors = session.colorDao.loadAll().sortedByDescending { it.id ?: 0L }
            val (own, others) = colors.partition { color ->
                color.colorSampleId == sampleId ||
                    (projectId != null && projectOfSample[color.colorSampleId] == projectId)
            }
            val recent = swatchColorsOf(own)
            val recentIds = recent.map { it.id }.toSet()
            val inOtherProjects = swatchColorsOf(others).filter { it.id !in recentIds }
            return Pair(recent, inOtherProjects)
        }

        private fun swatchColorsOf(colors: List<Color2>): List<SwatchColor> =
            colors.mapNotNull { runCatching { it.swatchColor }.getOrNull() }.distinctBy { it.id }
    }
}
