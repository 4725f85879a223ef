/*
 * Pre-paint albums and their photos in the database. The albums that ship with the app lie in
 * assets/prepaint/<album>/<photo>; a new installation stores them (installFromAssets).
 */
package unnamed

import android.content.Context
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.prepaint.data.models.PrePaintAlbumDao
import java.io.File
import java.util.Date
import java.util.zip.CRC32

class PrePaintRepository {
    private val session: DaoSession get() = ColorcatchApplication.daoSession

    fun findPhoto(id: Long): PrePaintPhoto? = session.prePaintPhotoDao.load(id) as PrePaintPhoto?

    /** Albums in their stored order. */
    @Suppress("UNCHECKED_CAST")
    fun fetchAlbums(): List<PrePaintAlbum> =
        session.prePaintAlbumDao.queryBuilder().orderAsc(PrePaintAlbumDao.Properties.Position).list() as List<PrePaintAlbum>

    /**
     * One album per asset folder (in name order) and one photo per image in it, copied under the
     * files directory, each with an empty mask sample; photos with the same bytes share a CRC32 and
     * so form one group.
     */
    fun installFromAssets(context: Context = ColorcatchApplication.appContext) {
        // A listing names direct children on a device; some hosts name the files below them instead.
        val folders = context.assets.list(AssetPaths.PREPAINT_DIR.trimEnd('/')).orEmpty().map { it.substringBefore('/') }.distinct().sorted()
        folders.forEachIndexed { position, folder ->
            val names = context.assets.list(AssetPaths.PREPAINT_DIR + folder).orEmpty().map { it.substringAfterLast('/') }.sorted()
            val album = PrePaintAlbum(null, names.firstOrNull(), folder, position, Date())
            session.prePaintAlbumDao.insert(album)
            val directory = File(context.filesDir, AssetPaths.PREPAINT_DIR + folder).apply { mkdirs() }
            for (name in names) {
                val bytes = context.assets.open(AssetPaths.PREPAINT_DIR + folder + "/" + name).use { it.readBytes() }
                File(directory, name).writeBytes(bytes)
                val mask = ColorSample(ColorSample.SampleType.Prepaint.value)
                session.colorSampleDao.insert(mask)
                val crc = CRC32().apply { update(bytes) }.value
                session.prePaintPhotoDao.insert(PrePaintPhoto(null, album.id, mask.id, name, Date(), crc))
            }
        }
    }
}
