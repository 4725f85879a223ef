/*
 * Stand-in for Android's PDF backend, the native writer behind android.graphics.pdf.PdfDocument,
 * which Robolectric lacks (registered in robolectric.properties): each page is drawn on a bitmap of
 * the page's size, and writeTo writes a plain PDF file with one JPEG image a page.
 */
package com.renrito.colorcatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<Pair<PdfDocument.PageInfo, Bitmap>>()
    private var current: Bitmap? = null

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        current = bitmap
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(Canvas(bitmap), info)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        pages += page.info to current!!
        current = null
    }

    @Implementation
    fun getPages(): List<PdfDocument.PageInfo> = pages.map { it.first }

    @Implementation
    fun close() = Unit

    @Implementation
    fun writeTo(out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(vararg parts: ByteArray) {
            offsets += pdf.size()
            pdf.write("${offsets.size} 0 obj\n".toByteArray())
            parts.forEach { pdf.write(it) }
            pdf.write("\nendobj\n".toByteArray())
        }
        pdf.write("%PDF-1.4\n".toByteArray())
        obj("<</Type/Catalog/Pages 2 0 R>>".toByteArray())
        obj("<</Type/Pages/Kids[${pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}]/Count ${pages.size}>>".toByteArray())
        pages.forEachIndexed { i, (info, bitmap) ->
            val (w, h) = info.pageWidth to info.pageHeight
            obj("<</Type/Page/Parent 2 0 R/MediaBox[0 0 $w $h]/Resources<</XObject<</Im ${5 + 3 * i} 0 R>>>>/Contents ${4 + 3 * i} 0 R>>".toByteArray())
            val draw = "q $w 0 0 $h 0 0 cm /Im Do Q"
            obj("<</Length ${draw.length}>>\nstream\n$draw\nendstream".toByteArray())
            val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            obj(
                ("<</Type/XObject/Subtype/Image/Width ${bitmap.width}/Height ${bitmap.height}/ColorSpace/DeviceRGB" +
                    "/BitsPerComponent 8/Filter/DCTDecode/Length ${jpeg.size}>>\nstream\n").toByteArray(),
                jpeg, "\nendstream".toByteArray()
            )
        }
        val xref = pdf.size()
        pdf.write(
            ("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) } +
                "trailer\n<</Size ${offsets.size + 1}/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n").toByteArray()
        )
        pdf.writeTo(out)
    }
}
