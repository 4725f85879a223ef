/*
 * Swatch catalogues in the database: the swatches colour searches run on, and look-ups of a
 * swatch or a swatch colour by id.
 */
package unnamed

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.data.models.SwatchColor

class SwatchRepository {
    private val session: DaoSession get() = ColorcatchApplication.daoSession

    /** Enabled swatches the user selected for search. */
    fun swatches(): List<Swatch> = cachedSwatches().filter { it.isSelectedForSearch == true }

    /** Every enabled swatch. */
    @Suppress("UNCHECKED_CAST")
    fun cachedSwatches(): List<Swatch> = (session.swatchDao.loadAll() as List<Swatch>).filter { it.isEnabledStatus() }

    fun findSwatchById(id: Long?): Swatch? = id?.let { session.swatchDao.load(it) as Swatch? }

    fun findSwatchColor(colorId: Long?): SwatchColor? = colorId?.let { session.swatchColorDao.load(it) }

    /** Drops the swatches the session keeps in memory, so the next reads come from the database. */
    fun refresh() {
        session.swatchDao.detachAll()
    }

    companion object {
        private val shared by lazy { SwatchRepository() }

        @JvmStatic
        fun getInstance(): SwatchRepository = shared
    }
}
