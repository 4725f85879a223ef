/*
 * Bitmap sizing for photos and painting layers: limits a photo to a maximum side, builds a
 * texture layer of image size (texture tiled at a scale, tinted with the swatch colour) and loads
 * a mask at image size.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication

object ImageScaler {

    /** The bitmap itself when its longer side is at most maxSize, else a copy scaled down to it. */
    @JvmStatic
    fun scaleDown(bitmap: Bitmap, maxSize: Int): Bitmap {
        val longest = maxOf(bitmap.width, bitmap.height)
        if (longest <= maxSize) return bitmap
        val factor = maxSize.toFloat() / longest
        val width = maxOf(1, (bitmap.width * factor).toInt())
        val height = maxOf(1, (bitmap.height * factor).toInt())
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * A width x height layer with the texture tiled at ratioX/ratioY of its size and multiplied by
     * color; without a texture the layer is the flat colour.
     */
    @JvmStatic
    fun scaleLayer(width: Int, height: Int, texture: Bitmap?, ratioX: Float, ratioY: Float, color: Int): Bitmap {
        val layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(layer)
        if (texture == null) {
            canvas.drawColor(color)
            return layer
        }
        val shader = BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        shader.setLocalMatrix(Matrix().apply {
            setScale(if (ratioX > 0f) ratioX else 1f, if (ratioY > 0f) ratioY else 1f)
        })
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.shader = shader
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        return layer
    }

    /**
     * The mask at path (an asset, else a file under the files directory) scaled to width x
     * height; a blank mask (every pixel unpainted) when there is none.
     */
    @JvmStatic
    fun loadMask(width: Int, height: Int, path: String): Bitmap {
        val context = ColorcatchApplication.appContext
        val loaded = runCatching { context.assets.open(path).use { BitmapFactory.decodeStream(it) } }.getOrNull()
            ?: BitmapLoader.loadBitmap(path, context)
        if (loaded == null) {
            val blank = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            blank.eraseColor(Color.BLACK)
            return blank
        }
        val scaled = Bitmap.createScaledBitmap(loaded, width, height, false)
        return scaled.copy(Bitmap.Config.ARGB_8888, true)
    }
}
