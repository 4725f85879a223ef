/*
 * The swatches (colour cards) the colour screens offer and the user's choices about them: which
 * ones take part in colour searches (the Swatch row's isSelectedForSearch), the favourite swatch
 * shown first in a new colour palette (kept in the default SharedPreferences) and the swatch
 * currently shown in the swatch panel (kept while the app runs). Swatches on sale (Shop) are listed
 * too so that they can be bought.
 */
package unnamed

import androidx.preference.PreferenceManager
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.swatches.data.models.Swatch

class SwatchStore private constructor() {

    private var currentSwatchId: Long? = null

    private fun listed(): List<Swatch> {
        val all = ColorcatchApplication.daoSession.swatchDao.loadAll()
        val enabled = all.filter { it.isEnabledStatus }
        val onSale = all.filter { it.status == Swatch.Status.Shop.value }
        return enabled + onSale
    }

    /** The listed swatches by id, enabled ones first, in catalogue order. */
    fun swatches(): Map<Long, SwatchUiState> {
        val result = LinkedHashMap<Long, SwatchUiState>()
        listed().forEachIndexed { index, swatch ->
            val state = SwatchUiState.fromSwatch(swatch)
            state.sortOrder = index
            result[state.swatchId] = state
        }
        return result
    }

    /** Ids of the enabled swatches that take part in colour searches. */
    fun selectedSwatchIds(): List<Long> =
        listed().filter { it.isEnabledStatus && it.isSelectedForSearch == true }.map { it.id }

    /** The favourite swatch when it is enabled, else the first enabled swatch, else 0. */
    fun defaultSwatchId(): Long {
        val enabled = listed().filter { it.isEnabledStatus }
        val favorite = prefs().getLong(FAVORITE_KEY, 0L)
        return enabled.firstOrNull { it.id == favorite }?.id ?: enabled.firstOrNull()?.id ?: 0L
    }

    /** The swatch shown in the swatch panel, with its pages. */
    fun activeSwatch(): SwatchUiState? = swatchById(currentSwatchId ?: defaultSwatchId())

    /** The swatch with its pages, or null when there is no such swatch. */
    fun swatchById(id: Long): SwatchUiState? {
        val swatch = ColorcatchApplication.daoSession.swatchDao.load(id) ?: return null
        // The entity may be a cached instance whose page list was read before its pages existed.
        swatch.resetSwatchPages()
        swatch.resetSwatchColors()
        currentSwatchId = id
        return SwatchUiState(swatch)
    }

    fun setSelectedForSearch(id: Long, selected: Boolean) {
        ColorcatchApplication.daoSession.swatchDao.load(id)?.let {
            it.isSelectedForSearch = selected
            it.update()
        }
    }

    fun toggleSelection(id: Long) {
        ColorcatchApplication.daoSession.swatchDao.load(id)?.let {
            it.isSelectedForSearch = it.isSelectedForSearch != true
            it.update()
        }
    }

    fun setFavorite(id: Long) {
        prefs().edit().putLong(FAVORITE_KEY, id).apply()
    }

    /** A swatch bought in the app is enabled the way Play purchases are (ActivateFromWeb). */
    fun markPurchased(id: Long) {
        ColorcatchApplication.daoSession.swatchDao.load(id)?.let {
            it.status = Swatch.Status.ActivateFromWeb.value
            it.isSelectedForSearch = true
            it.update()
        }
    }

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(ColorcatchApplication.getInstance())

    companion object {
        private const val FAVORITE_KEY = "favoriteSwatchId"

        @JvmStatic
        val instance: SwatchStore by lazy { SwatchStore() }
    }
}
