/*
 * Colour samples in the database: look-up, insertion, saving and deletion with their colours.
 */
package unnamed

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.colordesign.data.models.ColorSample

class ColorSampleRepository {
    private val session: DaoSession get() = ColorcatchApplication.daoSession

    fun findById(id: Long?): ColorSample? = id?.let { session.colorSampleDao.load(it) as ColorSample? }

    fun insert(sample: ColorSample) {
        session.colorSampleDao.insert(sample)
    }

    /** Inserts a new sample, updates a stored one. */
    fun save(sample: ColorSample) {
        session.colorSampleDao.save(sample)
    }

    /** Writes the sample and its colours, where the editor keeps a colour's swatch, texture and name. */
    fun update(sample: ColorSample) {
        session.colorSampleDao.update(sample)
        for (color in sample.colors) session.colorDao.save(color as Color2)
    }

    /** Deletes the sample and its colours. */
    fun delete(sample: ColorSample) {
        if (sample.id == null) return
        if (sample.daoSession == null) session.colorSampleDao.attachEntity(sample)
        sample.deleteWithColors()
    }
}
