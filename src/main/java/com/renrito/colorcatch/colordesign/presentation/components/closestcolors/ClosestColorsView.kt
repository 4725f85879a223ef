/*
 * Shows the closest color matches for the selected sample as a single-column lazy grid.
 * ClosestColorsView reads the delta-E sorting preference from AppDataStore and gets the view
 * model. It asks the view model to recompute matches whenever the selected swatch id or the
 * sorting flag changes. The view model's two match maps are flattened by buildColorListItems into
 * header and color rows. populateColorGrid places those rows after a fixed header, a subheader,
 * the selected-color strip and the sorting switch.
 */
package com.renrito.colorcatch.colordesign.presentation.components.closestcolors

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.nipponpaintcolourcreations.R

import unnamed.ColorSampleUiState
import unnamed.ColorUIState
import unnamed.ColorView
import unnamed.DeltaEWithStars
import unnamed.SampleRecord
import unnamed.SwatchColorNotSelectedView

@Composable
fun ClosestColorsView(
    uiState: ColorSampleUiState?,
    selectedDesignerViewType: MutableIntState,
    onSwatchColorClick: (Long?) -> Unit,
) {
    // True when rendered by the preview tooling; it bypasses both the synchronous preference read
    // and Hilt below.
    val isPreviewer = LocalInspectionMode.current


    val sortedByDeltaStateFlow = AppDataStore.sortingClosestColorsByDeltaEFlow()
    // Initial value for collectAsState, so the first frame already shows the stored preference
    // before the flow emits; previews always start unsorted.
    val sortedInit = if (isPreviewer) false else AppDataStore.getSortingClosestColorsByDeltaE()

    val sortedByDeltaState = sortedByDeltaStateFlow.collectAsState(sortedInit)

    // Keyed on the collected value, so each new emission from the preference flow replaces this
    // state with a fresh one holding that value. Between emissions it survives configuration
    // changes through saved state. The switch below never writes this state directly.
    val sortedByDeltaEState = rememberSaveable(sortedByDeltaState.value) {
        mutableStateOf(sortedByDeltaState.value)
    }

// Use a model without Hilt only in preview.
    val closestColorsViewModel: ClosestColorsViewModel = if (isPreviewer) {
        // hiltViewModel needs a Hilt-enabled host, which previews lack, so the model is
        // constructed directly with a null argument.
        ClosestColorsViewModel(null)
    } else {
        hiltViewModel()
    }

// closest matches, grouped by name
    val serverMatches by closestColorsViewModel.globalMatchesFlow.collectAsStateWithLifecycle()
    // Second match map; its entries are turned into non-clickable rows flagged isInvisible by
    // buildColorListItems.
    val serverMRMatches by closestColorsViewModel.swatchMatchesFlow.collectAsStateWithLifecycle()

    // No selected color.
    val selectedColorItem = uiState?.selectedColor ?: run {
        // With no selected color, the placeholder is shown and the early return skips the match
        // effect and the grid entirely.
        SwatchColorNotSelectedView(selectedDesignerViewType)
        return
    }

    // Shared height for the selected-color strip and every match row.
    val selectedColorVisualItem = 80.dp
    // Update ViewModel when the selected color or the sorting changes.
    LaunchedEffect(selectedColorItem.swatchColor.id, sortedByDeltaEState.value) {
        // The effect restarts, cancelling the previous run, only when the swatch id or the sorting
        // flag changes. Other changes to swatchColor with the same id do not trigger a new
        // updateMatches call.
        closestColorsViewModel.updateMatches(
            selectedColorItem.swatchColor,
            sortedByDeltaEState.value,
        )
    }

    // Build items only when source lists change. This avoids rebuilding on every scroll/recomposition.
    val colorListItems = remember(serverMatches, serverMRMatches) {
        // Recomputed only when either map instance changes, not on every recomposition or scroll.
        buildColorListItems(
            serverMatches = serverMatches,
            serverMRMatches = serverMRMatches,
        )
    }

// color list
    CompositionLocalProvider(
        LocalContentColor provides Color(MaterialTheme.colorScheme.onSurface.value)
    ) {
        // Every item span uses gridColumns, so each row fills the full width; raising this value
        // would still keep all items one per row.
        val gridColumns = 1
        ColorGrid(
            gridColumns = gridColumns,
            selectedColorItem = selectedColorItem,
            sortedByDeltaEState = sortedByDeltaEState,
            closestColorsViewModel = closestColorsViewModel,
            colorListItems = colorListItems,
            onSwatchColorClick = onSwatchColorClick,
            selectedColorVisualItem = selectedColorVisualItem
        )
    }
}

@Composable
private fun ColorGrid(
    gridColumns: Int,
    selectedColorItem: ColorUIState,
    sortedByDeltaEState: MutableState<Boolean>,
    closestColorsViewModel: ClosestColorsViewModel,
    colorListItems: List<ClosestColorsItem>,
    onSwatchColorClick: (Long?) -> Unit,
    selectedColorVisualItem: Dp
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(gridColumns),
        contentPadding = PaddingValues(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {

        populateColorGrid(
            list = colorListItems,
            gridColumns = gridColumns,
            selectedColorVisualItem = selectedColorVisualItem,
            selectedColorItem = selectedColorItem,
            closestColorsViewModel = closestColorsViewModel,
            sortedByDeltaEState = sortedByDeltaEState,
            onSwatchColorClick = onSwatchColorClick
        )
    }
}

// header items, selected color, sorting switch and the matches
private fun LazyGridScope.populateColorGrid(
    list: List<ClosestColorsItem>,
    gridColumns: Int,
    selectedColorVisualItem: Dp,
    selectedColorItem: ColorUIState,
    closestColorsViewModel: ClosestColorsViewModel,
    sortedByDeltaEState: MutableState<Boolean>,
    onSwatchColorClick: (Long?) -> Unit
) {

    // Static header content; its span covers all columns like every other item.
    item(
        span = { GridItemSpan(gridColumns) },
        content = ClosestColorsViewContents.headerContent
    )


    item(
        span = { GridItemSpan(gridColumns) },
        content = ClosestColorsViewContents.subheaderContent
    )

    item(
        span = { GridItemSpan(gridColumns) }
    ) {
        colorNameLabel(
            selectedColorVisualItem = selectedColorVisualItem,
            selectedColorItem = selectedColorItem
        )
    }


    item(
        span = { GridItemSpan(gridColumns) }
    ) {
        sortByDeltaERow(
            closestColorsViewModel = closestColorsViewModel,
            sortedByDeltaEState = sortedByDeltaEState
        )
    }

    // Lazy grid keys must be unique. Including isInvisible lets one color id appear once from each
    // map, for example id 42 yields color:42:false and color:42:true. Header keys combine the row
    // position with the group title.
    items(
        count = list.size,
        key = { index ->

            when (val item = list[index]) {

                is ClosestColorsItem.HeaderItem ->
                    "header:$index:${item.title}"

                is ClosestColorsItem.ColorItem ->
                    "color:${item.item.id}:${item.isInvisible}"
            }
        },
        span = { GridItemSpan(gridColumns) }
    ) { index ->

    colorListItem(list, selectedColorVisualItem, onSwatchColorClick, index)
    }
}

@Composable
private fun LazyGridItemScope.colorNameLabel(
    selectedColorVisualItem: Dp,
    selectedColorItem: ColorUIState
) {
    // color name label
    Box(
        modifier = Modifier
            .height(selectedColorVisualItem),
        contentAlignment = Alignment.TopEnd
    ) {
        // The swatch fills the strip, and the label is drawn over its top-end corner, nudged up by
        // 2dp.
        ColorView(
            modifier = Modifier.height(selectedColorVisualItem),
            swatchColor = selectedColorItem.swatchColor.swatch
        )

        Text(
            text = selectedColorItem.swatchColor.label,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 8.dp)
                .offset(y = (-2).dp),
            fontSize = 10.sp
        )
    }
}

@Composable
private fun LazyGridItemScope.sortByDeltaERow(
    closestColorsViewModel: ClosestColorsViewModel,
    sortedByDeltaEState: MutableState<Boolean>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.sorted_by_delta_e),
            fontSize = 18.sp,
            color = MaterialTheme.colorScheme.onSurface
        )

        Spacer(Modifier.weight(1f))

        // Checked mirrors sortedByDeltaEState. A toggle is only forwarded to the view model, so
        // the switch changes only after the collected preference value changes.
        Switch(
            checked = sortedByDeltaEState.value,
            onCheckedChange = { enabled ->
                closestColorsViewModel.updateSortingSetting(enabled)
            }
        )
    }
}

@Composable
private fun LazyGridItemScope.colorListItem(
    list: List<ClosestColorsItem>,
    selectedColorVisualItem: Dp,
    onSwatchColorClick: (Long?) -> Unit,
    index: Int
) {
    // Index supplied by the items block, always within list.size.
    val item = list[index]

    when (item) {

        is ClosestColorsItem.HeaderItem -> {
            Text(
                text = item.title,
                modifier = Modifier.padding(top = 20.dp)
            )
        }

        is ClosestColorsItem.ColorItem -> {
            // Only rows from the first map respond to taps, passing the color id to
            // onSwatchColorClick. Rows with isInvisible get no click handler.
            val modifier = Modifier
                .height(selectedColorVisualItem)
                .then(
                    if (!item.isInvisible) {
                        Modifier.clickable { onSwatchColorClick(item.item.id) }
                    } else Modifier
                )
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopEnd
            ) {

                ColorView(
                    swatchColor = item.item.swatch,
                )

                // True only for first-map colors whose group name is empty. No header row precedes
                // them, so the label appears on the swatch itself.
                if (item.showSwatchNameInline) {
                    Text(
                        text = item.item.label,
                        modifier = Modifier.align(Alignment.TopCenter),
                        fontSize = 10.sp
                    )
                }

                // A missing deltaE is shown as 0.0. For invisible rows, the unselected stars use
                // the swatch's own color instead of onSurface.
                DeltaEWithStars(
                    deltaE = item.item.deltaE ?: 0.0,
                    color = if (item.isInvisible)
                        item.item.color
                    else MaterialTheme
                        .colorScheme
                        .onSurface,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = 6.dp)
                )
            }
        }
    }
}

/**
 * Flat row model so group headers and colors can share one keyed items block.
 */
private sealed class ClosestColorsItem {
    data class HeaderItem(
        val title: String
    ) : ClosestColorsItem()

    /**
     * The two booleans are set together by buildColorListItems. showSwatchNameInline holds only
     * for unnamed first-map groups, and isInvisible only for second-map rows.
     */
    data class ColorItem(
        val swatchName: String?,
        val item: SampleRecord,
        val showSwatchNameInline: Boolean,
        val isInvisible: Boolean,
    ) : ClosestColorsItem()
}

/**
 * Output follows the maps' iteration order, with all first-map groups before all second-map
 * groups. For example, first map {"" to [a], "Red" to [b, c]} and second map {"Mix" to [d]} give:
 * a with inline name, header Red, b, c, header Mix, then d as invisible. Empty maps give an empty
 * list.
 */
private fun buildColorListItems(
    serverMatches: Map<String, List<SampleRecord>>,
    serverMRMatches: Map<String, List<SampleRecord>>,
): List<ClosestColorsItem> {
    val result = ArrayList<ClosestColorsItem>()

    serverMatches.forEach { (swatchName, colors) ->
        if (swatchName.isNotEmpty()) {
            // An empty group name gets no header row; its colors are listed without one.
            result += ClosestColorsItem.HeaderItem(swatchName)
        }
        colors.forEach { slotColorItem ->
            result += ClosestColorsItem.ColorItem(
                swatchName = swatchName.ifEmpty { null },
                item = slotColorItem,
                showSwatchNameInline = swatchName.isEmpty(),
                isInvisible = false,
            )
        }
    }

    // Second-map colors never show an inline name, even when the group name is empty and no header
    // is emitted.
    serverMRMatches.forEach { (swatchName, colors) ->
        if (swatchName.isNotEmpty()) {
            result += ClosestColorsItem.HeaderItem(swatchName)
        }
        colors.forEach { slotColorItem ->
            result += ClosestColorsItem.ColorItem(
                swatchName = swatchName,
                item = slotColorItem,
                showSwatchNameInline = false,
                isInvisible = true,
            )
        }
    }

    return result
}

/**
 * The two header rows of the closest colours grid: the panel title and what it lists.
 */
private object ClosestColorsViewContents {
    val headerContent: @Composable LazyGridItemScope.() -> Unit = {
        Text(text = stringResource(R.string.view_type_closest_colors), style = MaterialTheme.typography.titleMedium)
    }

    val subheaderContent: @Composable LazyGridItemScope.() -> Unit = {
        Text(text = stringResource(R.string.closest_colors_hint), style = MaterialTheme.typography.bodySmall)
    }
}
