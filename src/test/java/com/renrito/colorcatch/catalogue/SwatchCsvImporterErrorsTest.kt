package com.renrito.colorcatch.catalogue

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.swatches.data.models.Swatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.renrito.colorcatch.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ImportReport
import unnamed.SwatchCsvImporter

/** A failed import reports the line, stores nothing and leaves no transaction open. */
@RunWith(RobolectricTestRunner::class)
class SwatchCsvImporterErrorsTest : AppTest() {

    private fun importFailing(vararg rows: String): ImportReport {
        val report = SwatchCsvImporter.importSwatch(9002, catalogueCsv(*rows), Swatch.Status.Enabled.value, null)
        val session = ColorcatchApplication.daoSession
        assertFalse(report.success)
        assertFalse(session.database.inTransaction())
        assertNull(Swatch.findByServerId(9002, session))
        return report
    }

    @Test
    fun positionThatIsNotANumber() {
        assertEquals(listOf("at line 9, color position is not numeric."), importFailing(colorRow("Red", "1", "0"), colorRow("Blue", "1", "x")).errors)
    }

    @Test
    fun labThatIsNotANumber() {
        assertEquals(listOf("at line 8, the Lab values are not numeric."), importFailing(colorRow("Red", "1", "0").replace(";50;10,5;", ";L;10,5;")).errors)
    }

    @Test
    fun cmykThatIsNotANumber() {
        // The valid row has "-" in all four CMYK fields. Here one field is a letter and three are
        // numbers, and that mix is rejected.
        assertEquals(listOf("at line 8, the CMYK values are not numeric."), importFailing(colorRow("Red", "1", "0").replace(";-;-;-;-;Red;", ";C;0;0;0;Red;")).errors)
    }

    @Test
    fun lineWithMissingColumns() {
        // A three-field row is reported with its field count and its raw text.
        assertEquals(listOf("at line 9, missing columns (count:3) (a;b;c)"), importFailing(colorRow("Red", "1", "0"), "a;b;c").errors)
    }

    @Test
    fun shopStatusWithoutInAppId() {
        // Status Shop with a null fourth argument yields only the in-app id error. This test
        // asserts no swatch lookup, only that no transaction is left open.
        val report = SwatchCsvImporter.importSwatch(9002, catalogueCsv(colorRow("Red", "1", "0")), Swatch.Status.Shop.value, null)
        assertEquals(listOf("Cannot set the status SwatchStatusShop if the inAppID is not set."), report.errors)
        assertFalse(ColorcatchApplication.daoSession.database.inTransaction())
    }
}
