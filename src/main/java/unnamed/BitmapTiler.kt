/*
 * Tiles an image over a draw scope by shifting the canvas for each tile and shifting it back
 * afterwards.
 */
package unnamed

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Draws [bitmap] repeatedly from the top-left corner until the whole draw area is covered. */
fun DrawScope.drawTiled(bitmap: ImageBitmap) {
    val tileW = bitmap.width.toFloat()
    val tileH = bitmap.height.toFloat()

    // The ranges are inclusive, so one extra row and column are drawn. For a 1000px height and
    // 300px tiles, 1000/300 = 3, so y runs 0..3 and four rows cover 1200px.
    for (y in 0..(size.height.toInt() / tileH.toInt())) {
        for (x in 0..(size.width.toInt() / tileW.toInt())) {
            val tx = x * tileW
            val ty = y * tileH

            drawContext.transform.translate(tx, ty)
            try {
                drawImage(image = bitmap)
            } finally {
                // This runs in finally, so the shift is undone even if drawing fails, and each
                // tile's offset stays relative to the origin.
                drawContext.transform.translate(-tx, -ty)
            }
        }
    }
}
