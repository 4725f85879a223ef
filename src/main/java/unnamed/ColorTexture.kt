/*
 * A texture (TEXTURE row) as the screens use it: its id, its name (the untranslated texture name
 * that TextureAssets localises) and its image.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.renrito.colorcatch.textures.data.models.Texture

data class ColorTexture(
    val textureId: Long,
    val textureName: String,
    private val texture: Texture?,
) {

    constructor(texture: Texture) : this(texture.id ?: 0L, texture.name ?: "", texture)

    fun id(): Long = textureId

    fun name(): String = textureName

    fun getTextureNames(): String = textureName

    /** The texture image; previews and textures without a readable image get a 1x1 grey bitmap. */
    fun bitmap(context: Context, isPreview: Boolean): ImageBitmap {
        val bitmap = if (isPreview) null else texture?.bitmap
        if (bitmap != null) return bitmap.asImageBitmap()
        val plain = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
        plain.eraseColor(android.graphics.Color.GRAY)
        return plain.asImageBitmap()
    }
}
