/*
 * Finds the closest swatch colors to a chosen color and publishes them as two StateFlows of maps
 * from a key to a list of matches. updateMatches is the entry point. Depending on the sorting
 * flag, the global flow gets either one combined list or one list per source swatch. The swatch
 * flow always gets per-swatch lists built from the cached swatches. Each update builds a new map
 * and assigns it whole, so collectors never see a half-filled map. With no repository, placeholder
 * data fills the swatch lists and every result.
 */
package com.renrito.colorcatch.colordesign.presentation.components.closestcolors

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrito.colorcatch.settings.data.AppDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.ColorQuery
import unnamed.ColorSearch
import unnamed.LabColor
import unnamed.PlaceholderMatches
import unnamed.SampleRecord
import unnamed.SwatchRepository
import unnamed.SwatchUiState

@StabilityInferred(parameters = 0)
class ClosestColorsViewModel(private val swatchRepository: SwatchRepository?) : ViewModel() {
    companion object

    private val TAG = "ClosestColorsViewModel"


    /**
     * Which shape this map has depends on the last call. updateGlobalMatches leaves one entry
     * under a fixed key, while updatePerSwatchMatches leaves one entry per source swatch name.
     */
    private val _globalMatches = MutableStateFlow<Map<String, List<SampleRecord>>>(emptyMap())
    val globalMatchesFlow = _globalMatches.asStateFlow()

    /**
     * This map always has one entry per cached swatch name, each built from a query for 3 matches.
     */
    private val _swatchMatches = MutableStateFlow<Map<String, List<SampleRecord>>>(emptyMap())
    val swatchMatchesFlow = _swatchMatches.asStateFlow()

    private val sourceSwatches: List<SwatchUiState>
    private val cachedSwatches : List<SwatchUiState>
    /**
     * Both lists are set once, here. Swatches the repository adds or removes later are not seen by
     * this view model.
     */
    init {
        if (swatchRepository == null) {
            sourceSwatches = PlaceholderMatches.swatchList()
            cachedSwatches = PlaceholderMatches.swatchList()
        } else {
            sourceSwatches = swatchRepository.swatches().map { swatch ->
                SwatchUiState.fromSwatch(swatch)
            }
            cachedSwatches = swatchRepository.cachedSwatches().map { swatch ->
                SwatchUiState.fromSwatch(swatch)
            }
        }
    }

    /**
     * This only stores the preference and does not recompute anything, so callers must call
     * updateMatches with the same flag to change what the global flow shows.
     */
    fun updateSortingSetting(isSortedByDeltaE: Boolean) {
        viewModelScope.launch {
            AppDataStore.setSortingClosestColorsByDeltaE(isSortedByDeltaE)
        }
    }

    fun updateGlobalMatches(swatchColor: SampleRecord) {
        val globalRef = mutableMapOf<String, List<SampleRecord>>()

        if (swatchRepository == null) {
            globalRef[""] = PlaceholderMatches.matches(10)
        }
        else {
            // The source color is rebuilt from the color's Lab components.
            val source = LabColor(swatchColor.lightness, swatchColor.greenRed, swatchColor.blueYellow)
            val swatches = sourceSwatches
                .mapNotNull { swatchRepository.findSwatchById(it.swatchId) }
            val query = ColorQuery(source)
            query.swatches.addAll(swatches)
            val results = ColorSearch.search(query, 10).map { match ->
                SampleRecord(match.color, match.distance)
            }
            globalRef[""] = results
        }
        _globalMatches.value = globalRef
    }

    fun updateSwatchMatches(swatchColor: SampleRecord) {
        val swatchesRef = mutableMapOf<String, List<SampleRecord>>()
            for (swatchUi in cachedSwatches) {
                if (swatchRepository == null) {
                    swatchesRef[swatchUi.swatchName] = PlaceholderMatches.matches(3)
                }
                else {
                    val source = LabColor(swatchColor.lightness, swatchColor.greenRed, swatchColor.blueYellow)
                    val swatch = swatchRepository.findSwatchById(swatchUi.swatchId)
                    val query = ColorQuery(source)
                    // If the id is not found, the query runs with an empty swatch list, but an
                    // entry is still written under that swatch's name.
                    query.swatches.addAll(listOfNotNull(swatch))
                    val results = ColorSearch.search(query, 3).map { match ->
                        SampleRecord(match.color, match.distance)
                    }
                    swatchesRef[swatchUi.swatchName] = results
                }
            }
        _swatchMatches.value = swatchesRef
    }

    /**
     * For example, with the flag true the global flow gets one list from a 10-match query. With
     * the flag false it gets a 3-match list for each source swatch. The swatch flow is refreshed
     * in either case.
     */
    fun updateMatches(swatchColor: SampleRecord, isSortedByDeltaE: Boolean) {
        if (isSortedByDeltaE)
            updateGlobalMatches(swatchColor)
        else
            updatePerSwatchMatches(swatchColor)
        updateSwatchMatches(swatchColor)
    }

    /**
     * This mirrors updateSwatchMatches but loops over the source swatches and writes to the global
     * flow, replacing any single-key map left by updateGlobalMatches.
     */
    fun updatePerSwatchMatches(swatchColor: SampleRecord) {
        val globalRef = mutableMapOf<String, List<SampleRecord>>()
            for (swatchUi in sourceSwatches) {
                if (swatchRepository == null) {
                    globalRef[swatchUi.swatchName] = PlaceholderMatches.matches(3)
                }
                else {
                    val source = LabColor(swatchColor.lightness, swatchColor.greenRed, swatchColor.blueYellow)
                    val swatch = swatchRepository.findSwatchById(swatchUi.swatchId)
                    val query = ColorQuery(source)
                    query.swatches.addAll(listOfNotNull(swatch))
                    val results = ColorSearch.search(query, 3).map { match ->
                        SampleRecord(match.color, match.distance)
                    }
                    globalRef[swatchUi.swatchName] = results
                }
            }
        _globalMatches.value = globalRef
    }
}
