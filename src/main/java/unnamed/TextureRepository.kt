/*
 * Texture catalogues in the database, found by their server id.
 */
package unnamed

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.textures.data.models.TextureSwatch

class TextureRepository {
    fun findByServerId(serverId: Int): TextureSwatch? =
        TextureSwatch.findByServerId(serverId, ColorcatchApplication.daoSession)
}
