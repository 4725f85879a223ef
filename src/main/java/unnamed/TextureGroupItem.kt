/*
 * One group of textures in the texture panel: a texture page (its untranslated name) and the
 * enabled textures on it, in page order.
 */
package unnamed

import com.renrito.colorcatch.textures.data.models.Texture
import com.renrito.colorcatch.textures.data.models.TexturePage

class TextureGroupItem(private val page: TexturePage) {

    fun name(): String = page.name ?: ""

    fun textures(): List<ColorTexture> =
        page.textures.filterIsInstance<Texture>().filter { it.enabled != false }.map { ColorTexture(it) }
}

/** Texture groups shown when no texture repository is given (previews): none. */
object TextureGroupDefaults {
    fun empty(): List<TextureGroupItem> = emptyList()
}
