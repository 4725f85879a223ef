/*
 * Sharing of painted photos: loads a photo's painted image, renders it as an image or a one-page
 * PDF, writes it to the cache directory and offers it through the share sheet (FileProvider).
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.widget.Toast
import androidx.core.content.FileProvider
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.nipponpaintcolourcreations.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object ImageShareUtils {

    /** PDF page size in points (A4). */
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val PAGE_MARGIN = 36f

    /** The photo as painted (its preview), else the photo itself; null when neither can be read. */
    fun loadBitmap(photo: Photo): Bitmap? {
        val context = ColorcatchApplication.appContext
        return BitmapLoader.loadBitmap(photo.previewImagePath, context)
            ?: BitmapLoader.loadBitmap(photo.originalImagePath, context)
    }

    /** The image to share for a photo: the painted bitmap on a white background. */
    fun renderPhotoBitmap(photo: Photo, bitmap: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return result
    }

    /** A one-page PDF with the painted bitmap fitted into the page margins. */
    fun renderPhotoPdf(photo: Photo, bitmap: Bitmap): ByteArray {
        val document = PdfDocument()
        drawToPage(
            photo, bitmap, RectF(0f, 0f, PAGE_WIDTH.toFloat(), PAGE_HEIGHT.toFloat()), document,
            PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create(),
        )
        val bytes = ByteArrayOutputStream()
        document.writeTo(bytes)
        document.close()
        return bytes.toByteArray()
    }

    /** Adds one page to the document with the painted bitmap fitted into the page's margins. */
    fun drawToPage(photo: Photo, bitmap: Bitmap, pageBounds: RectF, document: PdfDocument, pageInfo: PdfDocument.PageInfo) {
        val page = document.startPage(pageInfo)
        val area = RectF(
            pageBounds.left + PAGE_MARGIN, pageBounds.top + PAGE_MARGIN,
            pageBounds.right - PAGE_MARGIN, pageBounds.bottom - PAGE_MARGIN,
        )
        val scale = minOf(area.width() / bitmap.width, area.height() / bitmap.height)
        val width = bitmap.width * scale
        val height = bitmap.height * scale
        val left = area.left + (area.width() - width) / 2f
        page.canvas.drawBitmap(bitmap, null, RectF(left, area.top, left + width, area.top + height), null)
        document.finishPage(page)
    }

    /** Writes the bitmap as <fileName>.jpg into the cache directory. */
    fun saveBitmapToCache(context: Context, bitmap: Bitmap, fileName: String): File {
        val file = File(context.cacheDir, "$fileName.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** Offers the image file through the share sheet. */
    fun shareFile(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(
                Intent.createChooser(intent, context.getString(R.string.share_as_image))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            Toast.makeText(context, "No app found to share the image", Toast.LENGTH_SHORT).show()
        }
    }
}

object FileIntents {
    /** Share-sheet intent for an exported project file. */
    fun createIntent(context: Context, file: File): Intent {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/octet-stream")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(intent, context.getString(R.string.export_project))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
