/*
 * Checks that a catalogue CSV built by the two helpers imports into the database and can be read
 * back through the DAO session. It also checks that the texture asset file loads into a swatch
 * with pages, textures and a bitmap. catalogueCsv puts a fixed seven-line header before the given
 * rows and joins everything with CRLF. colorRow fills one colour row with fixed sRGB, Lab and LRV
 * values, "-" for every CMYK field, and the given name, page and position.
 */
package com.renrito.colorcatch.catalogue

import androidx.test.core.app.ApplicationProvider
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.data.models.SwatchColor
import com.renrito.colorcatch.textures.data.models.Texture
import com.renrito.colorcatch.textures.data.models.TexturePage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.renrito.colorcatch.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.SwatchCsvImporter
import unnamed.TextureAssets
import unnamed.TextureRepository

/** Catalogue CSV header (7 lines) and colour rows: sRGB 5-7, Lab 8-10, CMYK 11-14, name 15, page 16, position 17, LRV 18. */
fun catalogueCsv(vararg rows: String) = (listOf("logo.png", "Test Fan", "", "", "4", "sRGB", "CMYK") + rows).joinToString("\r\n")
/**
 * Worked example: colorRow("Red", "1", "0") splits on ';' into fields 0-4 empty, sRGB 200/100/50,
 * Lab 50 / "10,5" / -20, four "-" CMYK fields, name Red, page 1, position 0 and LRV 40. The test
 * below expects the comma decimal to be read as 10.5.
 */
fun colorRow(name: String, page: String, position: String) = ";;;;;200;100;50;50;10,5;-20;-;-;-;-;$name;$page;$position;40"

@RunWith(RobolectricTestRunner::class)
class CatalogueTest : AppTest() {

    @Test
    fun catalogueCsvIsImportedAndReadBack() {
        // Red appears on both page 1 and page 2, and two rows use "-" instead of a position
        // number.
        val csv = catalogueCsv(colorRow("Red", "1", "0"), colorRow("Blue", "1", "-"), colorRow("Green", "2", "0"), colorRow("Red", "2", "-"))
        val report = SwatchCsvImporter.importSwatch(9001, csv, Swatch.Status.Enabled.value, null)
        assertTrue(report.errors.toString(), report.success)
        // The repeated name is reported once, while firstColor is taken from the first row.
        assertEquals(listOf("Red"), report.duplicateColors)
        assertEquals("Red", report.swatch.firstColor.name)

        val session = ColorcatchApplication.daoSession
        val swatch = Swatch.findByServerId(9001, session)!!
        assertEquals("Test Fan", swatch.name)
        // Sorting by name puts the three distinct colours in the order Blue, Green, Red, so index
        // 2 is Red.
        val colors = (swatch.swatchColors as List<SwatchColor>).sortedBy { it.name }
        assertEquals(listOf("Blue", "Green", "Red"), colors.map { it.name })
        assertEquals(10.5, colors[2].labA, 0.0)
        // Page values 1 and 2 give two pages. There are four joins, one per CSV row, even though
        // the stored colours number three.
        assertEquals(2, swatch.swatchPages.size)
        assertEquals(4, session.swatchColorJoinDao.loadAll().size)
    }

    @Test
    fun textureCsvIsLoaded() {
        val context = ApplicationProvider.getApplicationContext<ColorcatchApplication>()
        // Loading the same file twice must not duplicate anything: the checks below expect one
        // swatch with two pages and three textures.
        repeat(2) { TextureAssets.loadTextureSwatchFile(100015, context) }

        val swatch = TextureRepository().findByServerId(100015)!!
        assertEquals("Textures", swatch.name)
        assertEquals(listOf("Walls", "Wood"), swatch.texturePages.map { (it as TexturePage).name })
        assertEquals(listOf("Brick", "Plaster", "Wood"), swatch.textures.map { (it as Texture).name }.sorted())
        // The first texture must carry a decoded bitmap, not only its name.
        assertNotNull((swatch.textures[0] as Texture).bitmap)
    }
}
