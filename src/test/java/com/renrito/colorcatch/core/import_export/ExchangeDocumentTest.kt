package com.renrito.colorcatch.core.import_export

import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.core.import_export.domain.ImportExchangeFile
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ImportedSample
import unnamed.SwatchImport

/** The exchange file parser on files of other versions (a broken file: ProjectFileTest). */
@RunWith(RobolectricTestRunner::class)
class ExchangeDocumentTest : AppTest() {
    private val example = javaClass.getResource("/exchange/Garden.ccproj")!!.readText()

    private fun read(text: String) = runBlocking {
        ImportExchangeFile.read(File.createTempFile("sent", ".ccproj").apply { writeText(text) })
    }

    @Test
    fun aFileOfAnotherVersionGivesWhatThisVersionKnows() {
        // A newer file: the elements and attributes this version does not know are passed over.
        val newer = read(
            example.replace("version=\"1\"", "version=\"2\"")
                .replace("<colorSample ", "<sketch layer=\"1\">lines</sketch><colorSample rating=\"5\" ")
        )!!
        val sample = newer.projects.single().record.samples.single() as ImportedSample
        assertEquals("Garden", newer.projects.single().record.name)
        assertEquals("Sky", (sample.colors.single() as SwatchImport).swatchColorName)
        // A file without the exchange document's root holds nothing this version reads.
        val other = read(example.replace("renritoExchangeDocument", "colorcatchDocument"))!!
        assertEquals(0, other.projects.size + other.samples.size)
    }
}
