/*
 * Downloads a semicolon-separated list of selling points for a location, caches the raw text as
 * directories.csv in the app's files directory, and sorts the rows into three per-type lists.
 * fetchActivities makes the request on the IO dispatcher and hands the body to parseCsv. parseCsv
 * refills the lists, sets the near flags and the averages, and getItemsByType then picks one list.
 * The lists and flags are shared state that each parse rewrites; getItemsByType hands out a copy,
 * so a returned list keeps the rows of the parse it was taken from.
 */
package com.renrito.colorcatch.directories.domain

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.core.renrito_api.domain.APIUrls
import com.renrito.core.location.data.models.Location
import com.renrito.nipponpaintcolourcreations.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.SellingPoint
import java.io.File

class DirectoryManager {

    /**
     * Set to true by parseCsv when any row of that type lies within 50 of the location; parseCsv
     * resets these to false at the start of each parse.
     */
    var hasNearType1 = false
    var hasNearType2 = false
    var hasNearType3 = false

    val type1Items = mutableListOf<SellingPoint>()
    val type2Items = mutableListOf<SellingPoint>()
    val type3Items = mutableListOf<SellingPoint>()

    /**
     * Starts at 50.0 and is replaced only by a parse in which the type has rows but none within
     * 50; for example, type 1 rows at 60 and 80 give (60 + 80) / 2 = 70.0.
     */
    var type1Average = 50.0
    var type2Average = 50.0
    var type3Average = 50.0

    /**
     * Returns a Failure instead of throwing. An unsuccessful HTTP status, or a body that is blank
     * or starts with "Error:", fails before the cache file is written, and any exception from building the request, the call,
     * the read or the write becomes a Failure carrying its message.
     */
    suspend fun fetchActivities(location: Location, activityType: Int): DirectoryResult {
        return withContext(Dispatchers.IO) {
            val context = ColorcatchApplication.appContext
            val apiUrl = APIUrls.getSellingPointsUrl(context, location)
            val client = OkHttpClient()

            try {
                val request = Request.Builder().url(apiUrl).build()
                val response = client.newCall(request).execute()
                if (!response.isSuccessful) {
                    response.close()
                    return@withContext DirectoryResult.Failure("Invalid or empty content")
                }
                val body = response.body?.string().orEmpty()

                if (body.startsWith("Error:") || body.isBlank()) {
                    return@withContext DirectoryResult.Failure("Invalid or empty content")
                }

                // The text is cached before parsing, so the view model can later parse this same
                // content from disk without a request.
                File(context.filesDir, "directories.csv").writeText(body)
                parseCsv(body)

                val result = getItemsByType(activityType)
                return@withContext DirectoryResult.Success(result)
            } catch (e: Exception) {
                return@withContext DirectoryResult.Failure("Network failure: ${e.message}")
            }
        }
    }

    @Synchronized
    fun getItemsByType(activityType: Int): List<SellingPoint> {
        return when (activityType) {
            1 -> type1Items
            // Types 2 and 4 share one list, matching the grouping in parseCsv.
            2, 4 -> type2Items
            3 -> type3Items
            else -> emptyList()
        }.toList()
    }

    @Synchronized
    fun parseCsv(content: String) {
        val lines = content.split("\n")
        type1Items.clear()
        type2Items.clear()
        type3Items.clear()
        hasNearType1 = false
        hasNearType2 = false
        hasNearType3 = false

        val appId = ColorcatchApplication.appContext.getString(R.string.selling_points_app_id)
        var type1TotalDistance = 0.0
        var type2TotalDistance = 0.0
        var type3TotalDistance = 0.0

        for (line in lines) {
            val fields = line.split(";")
            // Any line that does not split into exactly 19 fields is skipped, including a trailing
            // empty line.
            if (fields.size != 19) continue

            // Column 17 holds a comma-separated list of app ids, and only rows naming this app's
            // id are kept.
            if (!fields[17].split(",").contains(appId)) continue

            // The column order differs from the parameter order: description comes from column 2
            // and brand from column 3, and longitude is column 14 while latitude is column 15. A
            // missing or non-numeric distance becomes 0, which then counts as near.
            val sellingPoint = SellingPoint(
                id = fields[0],
                name = fields[1],
                brand = fields[3],
                description = fields[2],
                address = fields[4],
                cp = fields[5],
                location = fields[6],
                state = fields[7],
                paintesCategories = fields[8],
                referenceTypes = fields[9],
                country = fields[11],
                webSite = fields[10],
                phone = fields[12],
                email = fields[13],
                type = fields[16],
                locationDistance = fields[18].toFloatOrNull() ?: 0f,
                coordinateLat = fields[15].toDoubleOrNull() ?: 0.0,
                coordinateLong = fields[14].toDoubleOrNull() ?: 0.0
            )

            // Rows whose type column is not an integer are dropped, and integers other than 1 to 4
            // match no branch below.
            val type = sellingPoint.type.toIntOrNull() ?: continue
            val distance = sellingPoint.locationDistance.toDouble()

            when (type) {
                1 -> {
                    type1Items.add(sellingPoint)
                    if (!hasNearType1 && distance <= 50.0) hasNearType1 = true
                    type1TotalDistance += distance
                }
                2, 4 -> {
                    type2Items.add(sellingPoint)
                    if (!hasNearType2 && distance <= 50.0) hasNearType2 = true
                    type2TotalDistance += distance
                }
                3 -> {
                    type3Items.add(sellingPoint)
                    if (!hasNearType3 && distance <= 50.0) hasNearType3 = true
                    type3TotalDistance += distance
                }
            }
        }

        // Average distance per type, only when no item of that type is within 50
        if (!hasNearType1 && type1Items.isNotEmpty()) {
            type1Average = type1TotalDistance / type1Items.size
        }
        if (!hasNearType2 && type2Items.isNotEmpty()) {
            type2Average = type2TotalDistance / type2Items.size
        }
        if (!hasNearType3 && type3Items.isNotEmpty()) {
            type3Average = type3TotalDistance / type3Items.size
        }
    }

    companion object
}
