/*
 * Holds swatch settings state for the UI by reading from and writing to the shared SwatchStore
 * singleton, and publishes three read-only StateFlows: the swatch list, the ids selected for
 * search and the current swatch. loadSwatches fills them asynchronously in viewModelScope. Each
 * mutating method writes to the store first and then re-reads the store into the flows it
 * refreshes. Every refreshed list is re-sorted by ascending sortOrder.
 */
package com.renrito.colorcatch.colordesign.presentation.components.swatchsettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.renrito.colorcatch.swatches.data.models.Swatch
import unnamed.ColorUIState
import unnamed.SwatchRepository
import unnamed.SwatchState
import unnamed.SwatchStore
import unnamed.SwatchUiState

class SwatchSettingsViewModel constructor(
    private val _swatchRepository: SwatchRepository?
) : ViewModel() {

    private val logTag = "SwatchSettingsViewModel"

    /**
     * The mutable sources stay private, and observers get the read-only StateFlow views, so state
     * only changes through this class's methods.
     */
    private val swatchItems = MutableStateFlow<List<SwatchUiState>>(emptyList())
    val swatchItemsFlow = swatchItems.asStateFlow()

    private val selectedSwatchIds = MutableStateFlow<List<Long>>(emptyList())
    val selectedSwatchIdsFlow = selectedSwatchIds.asStateFlow()

    private var currentSwatch = MutableStateFlow<SwatchUiState?>(null)
    val currentSwatchFlow = currentSwatch.asStateFlow()

    /**
     * The swatches selected for search, which the colour pickers search in.
     */
    private val searchSwatches = MutableStateFlow<List<Swatch>>(emptyList())
    val searchSwatchesFlow = searchSwatches.asStateFlow()

    private fun refreshSwatchColors() {
        searchSwatches.value = selectedSwatchIds.value
            .mapNotNull { _swatchRepository?.findSwatchById(it) }
    }


    fun loadSwatches() {
        viewModelScope.launch {
            // without a repository, fall back to the sample swatches
            if (_swatchRepository == null) {
                swatchItems.value = SwatchState.sampleSwatches()
                currentSwatch.value = SwatchState.sampleSwatch()
            } else {
                SwatchStore.instance.swatches().values.size

                swatchItems.value = SwatchStore.instance.swatches().values.toList()
                    .sortedWith(LoadedSwatchOrderComparator())

                selectedSwatchIds.value = SwatchStore.instance.selectedSwatchIds()

                // Set only when empty, so a swatch already picked through onColorSelected or
                // applySwatchChanges survives a reload instead of being reset to the store's
                // active swatch.
                if (currentSwatch.value == null)
                    currentSwatch.value = SwatchStore.instance.activeSwatch()

                refreshSwatchColors()

            }
        }
    }

    fun getDefaultSwatchId() = SwatchStore.instance.defaultSwatchId()

    /**
     * Orders swatches by ascending sortOrder, and the other comparators in this class compare the
     * same key.
     */
    private class SwatchOrderComparator : Comparator<SwatchUiState> {
        override fun compare(first: SwatchUiState, second: SwatchUiState): Int {
            return compareValues(first.sortOrder(), second.sortOrder())
        }
    }

    /**
     * Works as a select-all switch over enabled swatches. With 5 enabled and all 5 selected, every
     * enabled swatch except the default is deselected. With 5 enabled and 3 selected, all 5 become
     * selected. Disabled swatches are never touched. With no enabled swatches both counts are 0,
     * so the deselect branch runs and changes nothing.
     */
    fun toggleSelectedSwatches() {

        val availableSwatchesCount = swatchItemsFlow.value.count { it.isEnabled() }
        val selectedCount = swatchItemsFlow.value.count { it.isEnabled() && it.isSelectedForSearch() }

        // if all swatches are selected, then deselect all but the default
        if (availableSwatchesCount == selectedCount) {
            swatchItemsFlow.value.forEach {
                if (it.isEnabled()) {
                    // Keeps the default swatch selected, if it is enabled, so the deselect pass
                    // leaves it as the one selection.
                    if (it.id() == SwatchStore.instance.defaultSwatchId()) {
                        SwatchStore.instance.setSelectedForSearch(it.id(), true)
                    } else {
                        SwatchStore.instance.setSelectedForSearch(it.id(), false)
                    }
                }
            }
        } else {
            swatchItemsFlow.value.forEach {
                if (it.isEnabled()) {
                    SwatchStore.instance.setSelectedForSearch(it.id(), true)
                }
            }
        }

        // Re-read from the store after the writes above so both flows show the new selection.
        selectedSwatchIds.value = SwatchStore.instance.selectedSwatchIds().toList()
        swatchItems.value = SwatchStore.instance.swatches().values.toList()
            .sortedWith(SwatchOrderComparator())
        refreshSwatchColors()
    }

    /**
     * Applies its steps in a fixed order: favorite, then purchase, then either making the swatch
     * current (onlyOne) or toggling its search selection. Only the toggle path refreshes
     * selectedSwatchIds. The onlyOne path leaves the list as it was unless swatchIsPurchased
     * refreshed it.
     */
    fun applySwatchChanges(
        swatchId: Long,
        onlyOne: Boolean = false,
        setAsFavorite: Boolean = false,
        swatchIsPurchased: Boolean = false
    ) {
        // mark as favorite swatch if needed
        if (setAsFavorite) {
            SwatchStore.instance.setFavorite(swatchId)
        }

        if (swatchIsPurchased) {
            SwatchStore.instance.markPurchased(swatchId)

            // Refreshed here so the purchased state reaches the list even on the onlyOne path,
            // which does not re-read the list.
            swatchItems.value = SwatchStore.instance.swatches().values.toList()
                .sortedWith(SwatchRankComparator())
        }

        if (onlyOne) {
            currentSwatch.value = SwatchStore.instance.swatchById(swatchId)
        } else {

            SwatchStore.instance.toggleSelection(swatchId)

            selectedSwatchIds.value = SwatchStore.instance.selectedSwatchIds().toList()
            swatchItems.value = SwatchStore.instance.swatches().values.toList()
                .sortedWith(SwatchPriorityComparator())
            refreshSwatchColors()

        }
    }


    /**
     * A null state is ignored and the current swatch is left unchanged. Otherwise the current
     * swatch becomes the one that owns the selected color.
     */
    fun onColorSelected(selectedColorUIState: ColorUIState?) {
        selectedColorUIState?.let {
            it.swatchColor2.swatchId

            currentSwatch.value = SwatchStore.instance.swatchById(
                selectedColorUIState.swatchColor2.swatchId
            )
        }
    }

    private class SwatchRankComparator : Comparator<SwatchUiState> {
        override fun compare(first: SwatchUiState, second: SwatchUiState): Int {
            return compareValues(first.sortOrder(), second.sortOrder())
        }
    }

    private class SwatchPriorityComparator : Comparator<SwatchUiState> {
        override fun compare(first: SwatchUiState, second: SwatchUiState): Int {
            return compareValues(first.sortOrder(), second.sortOrder())
        }
    }

    private class LoadedSwatchOrderComparator : Comparator<SwatchUiState> {
        override fun compare(first: SwatchUiState, second: SwatchUiState): Int {
            return compareValues(first.sortOrder(), second.sortOrder())
        }
    }
}
