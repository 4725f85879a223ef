/*
 * Pre-paint albums and their photos in the database.
 */
package unnamed

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.prepaint.data.models.PrePaintAlbumDao

class PrePaintRepository {
    private val session: DaoSession get() = ColorcatchApplication.daoSession

    fun findPhoto(id: Long): PrePaintPhoto? = session.prePaintPhotoDao.load(id) as PrePaintPhoto?

    /** Albums in their stored order. */
    @Suppress("UNCHECKED_CAST")
    fun fetchAlbums(): List<PrePaintAlbum> =
        session.prePaintAlbumDao.queryBuilder().orderAsc(PrePaintAlbumDao.Properties.Position).list() as List<PrePaintAlbum>
}
