/*
 * Photos of projects (with their masks) in the database.
 */
package unnamed

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication

class PhotoRepository {
    private val session: DaoSession get() = ColorcatchApplication.daoSession

    fun findById(id: Long): Photo? = session.photoDao.load(id) as Photo?

    /** Inserts a new photo, updates a stored one. */
    fun save(photo: Photo) {
        session.photoDao.save(photo)
    }
}
