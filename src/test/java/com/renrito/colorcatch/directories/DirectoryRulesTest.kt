/*
 * Checks the directory's parsing and cache rules. parseCsv is fed rows built by directoryRow, some
 * of which break a rule, and the test checks the results by type, the nearness flags and the
 * average. A cache file aged past half an hour then makes DirectoryViewModel fetch again; that
 * fetch fails and yields a single message and no companies.
 */
package com.renrito.colorcatch.directories

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.renrito.colorcatch.AppTest
import com.renrito.colorcatch.directories.domain.DirectoryManager
import com.renrito.colorcatch.directories.presentation.viewmodels.DirectoryViewModel
import com.renrito.core.location.data.models.Location
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One selling point in the directory's CSV: 19 `;` fields, app ids in field 17, distance in 18. */
fun directoryRow(id: String, name: String, type: Int, appIds: String = "1", distance: String = "5") = listOf(
    id, name, "Notes on $name", "Brand", "1 Jalan $name", "50000", "Kuala Lumpur", "", "", "",
    "www.shop$id.example", "MY", "+60312345$id", "shop$id@mail.example", "101.69", "3.14", "$type", appIds, distance,
).joinToString(";")

/** The directory's rules: which rows count and where they go; an old cache is fetched again. */
@RunWith(RobolectricTestRunner::class)
class DirectoryRulesTest : AppTest() {
    @Test
    fun rowsOfThisAppAreSortedByTypeWithTheirAverageWhenNoneIsNear() {
        val manager = DirectoryManager()
        manager.parseCsv(
            listOf(
                directoryRow("1", "Near", 1, appIds = "7,1"),
                directoryRow("2", "Other app", 1, appIds = "7"),
                directoryRow("3", "Short", 1) + ";extra",
                directoryRow("4", "Painter", 2, distance = "60"),
                directoryRow("5", "Distributor", 4, distance = "80"),
                directoryRow("6", "Architect", 3, distance = "x"),
            ).joinToString("\n")
        )
        // Only Near remains as type 1: Other app lacks app id 1 and Short has a twentieth field.
        // The list "7,1" stays one field because fields are split on ";".
        assertEquals(listOf("Near"), manager.getItemsByType(1).map { it.name })
        // Asking for type 4 returns the type 2 row and then the type 4 row, in that order.
        assertEquals(listOf("Painter", "Distributor"), manager.getItemsByType(4).map { it.name })
        assertTrue(manager.hasNearType1)
        assertFalse(manager.hasNearType2)
        // No type-2 row is near, so the average covers Painter and Distributor: (60 + 80) / 2 =
        // 70.
        assertEquals(70.0, manager.type2Average, 0.0)
        // A distance that is no number counts as 0, so near.
        assertTrue(manager.hasNearType3)
        assertEquals("Notes on Near", manager.getItemsByType(1)[0].description)
        // A list already handed out keeps its rows while a later load parses.
        val shown = manager.getItemsByType(1)
        manager.parseCsv(directoryRow("7", "Later", 1))
        // The earlier list is unchanged after the new parse, so parseCsv does not write into lists
        // it has already returned.
        assertEquals(listOf("Near"), shown.map { it.name })
    }

    @Test
    fun aCacheOlderThanHalfAnHourIsFetchedAgainWhichFailsWithoutAServer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        File(context.filesDir, "directories.csv").apply {
            writeText(directoryRow("1", "Old", 1))
            // 31 minutes back is 1,860,000 ms, which is past half an hour, so the cache must be
            // fetched again.
            setLastModified(System.currentTimeMillis() - 31 * 60 * 1000)
        }
        val viewModel = DirectoryViewModel()
        val messages = mutableListOf<String>()
        // Collected on the main dispatcher, so the main looper must be idled below for any message
        // to arrive.
        CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.messages.collect { messages += it } }
        viewModel.loadActivities(1, Location(latitude = 3.14, longitude = 101.69), context)
        val end = System.currentTimeMillis() + 10_000
        // Idles the paused main looper every 20 ms for up to 10 s until a message appears.
        while (messages.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val message = messages.single()
        assertTrue(message, message.startsWith("Network failure"))
        // After the failed fetch the old cached row is not shown; companies stays empty.
        assertEquals(emptyList<Any>(), viewModel.state.value.companies)
    }
}
