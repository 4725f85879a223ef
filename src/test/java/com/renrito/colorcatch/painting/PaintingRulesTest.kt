package com.renrito.colorcatch.painting

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.catalogue.catalogueCsv
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.data.models.SwatchColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.Color2
import unnamed.HistoryManager
import unnamed.SwatchCsvImporter
import unnamed.ImageSegmentationProcessor

/**
 * The painting rules on the room photo (320x240: wall, a door at x 120..199, y 60..179, the floor from y 180):
 * the magic wand's fill, undo and redo as the painting screen pairs them, the polygon fill. Label 255 is unpainted.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaintingRulesTest : AppTest() {
    private val history = HistoryManager()

    /** A sample with two colours: pixels of a slot without a colour show unpainted. */
    private val sample = ColorSample(ColorSample.SampleType.Photo.value).also { sample ->
        val session = ColorcatchApplication.daoSession
        session.colorSampleDao.insert(sample)
        val csv = catalogueCsv(";;;;;-;-;-;70;-10;-30;-;-;-;-;Blue;1;0;50", ";;;;;-;-;-;45;50;35;-;-;-;-;Red;1;1;50")
        SwatchCsvImporter.importSwatch(9001, csv, Swatch.Status.Enabled.value, null)
        (Swatch.findByServerId(9001, session)!!.swatchColors as List<SwatchColor>)
            .forEachIndexed { i, color -> sample.insertColor(Color2().apply { swatchColor = color }, i) }
    }
    private val painter = ImageSegmentationProcessor(
        BitmapFactory.decodeFile("src/test/resources/photo/room.png"), null, sample, false, true, history,
    )

    private fun label(x: Int, y: Int) = painter.labels[y * painter.width + x]

    @Test
    fun theMagicWandFillsTheTappedRegionUpToItsEdges() {
        painter.floodFillAt(Point(20, 20), 0)
        assertEquals(listOf(1, 1, 1, 1), listOf(label(0, 0), label(319, 179), label(119, 100), label(200, 100)))
        assertEquals(listOf(255, 255, 255), listOf(label(120, 100), label(160, 179), label(20, 180)))
        assertFalse(painter.isPointSelectable(Point(300, 10), 0)) // already painted
        assertFalse(painter.isPointSelectable(Point(10, 240), 0)) // below the photo
    }

    @Test
    fun theMagicWandKeepsToTheRowsOfThePhoto() {
        // A tap right of the photo is off it, not on the next row.
        assertFalse(painter.isPointSelectable(Point(330, 10), 0))
        assertFalse(painter.floodFillAt(Point(330, 10), 0))
        // A fill that reaches the right edge does not go on at the next row's left edge.
        val (b, w) = Color.BLACK to Color.WHITE
        val strip = ImageSegmentationProcessor(
            Bitmap.createBitmap(intArrayOf(b, b, w, w, b, b), 3, 2, Bitmap.Config.ARGB_8888), null, sample, false, true, history,
        )
        strip.floodFillAt(Point(2, 0), 0)
        assertEquals(listOf(1, 255), listOf(strip.labels[2], strip.labels[3]))
    }

    @Test
    fun undoTakesBackTheNewestEditFirstAndRedoReappliesIt() {
        painter.floodFillAt(Point(20, 20), 0)
        painter.floodFillAt(Point(20, 200), 1)
        history.undo(painter::redo) // as PaintingViewModel.undo
        assertEquals(1 to 255, label(20, 20) to label(20, 200))
        history.undo(painter::redo)
        assertEquals(255 to 255, label(20, 20) to label(20, 200))
        history.redo(painter::undo) // as PaintingViewModel.redo
        assertEquals(1 to 255, label(20, 20) to label(20, 200))
        painter.floodFillAt(Point(160, 100), 0) // a new edit drops what could be redone
        history.redo(painter::undo)
        assertEquals(255, label(20, 200))
    }

    @Test
    fun aPolygonPaintsItsInsideOnly() {
        painter.fillPolygon(listOf(PointF(130f, 70f), PointF(190f, 70f), PointF(190f, 170f), PointF(130f, 170f)), 1)
        assertEquals(listOf(2, 2), listOf(label(131, 71), label(160, 120)))
        assertEquals(listOf(255, 255, 255), listOf(label(125, 120), label(160, 175), label(20, 20)))
        painter.fillPolygon(listOf(PointF(0f, 0f), PointF(10f, 10f)), 1) // fewer than three points: nothing
        assertEquals(255, label(3, 2))
    }
}
