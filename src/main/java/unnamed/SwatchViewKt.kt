/*
 * Builds a lazy grid of colour swatches from the pages of a SwatchUiState and renders one grid row
 * per page, where each row's cells together span the full column count. The column count is
 * derived from the distinct page sizes so that rows of different lengths can share one fixed grid.
 * An optional header repeats the first page at a taller, non-clickable height. Swatches are placed
 * by their position field, with empty cells filling any gaps, and clicks report the swatch id
 * through onSwatchColorItemClick.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * selectedSwatchId of null means no cell is drawn with the selection border, and isCompact only
 * changes the header cell height.
 */
@Composable
fun SwatchView(
    swatchUIState: SwatchUiState,
    selectedSwatchId: Long? = null,
    showHeader: Boolean = true,
    isCompact: Boolean = false,
    onSwatchColorItemClick: (Long) -> Unit,
) {
    val uiStateList = swatchUIState.swatchPageUIStateList

    // Distinct page sizes in first-seen order, with 1 appended, which leaves the column count
    // below unchanged, e.g. sizes [5] become [5, 1] and give 5 columns.
    val itemsPerRowList: MutableList<Int> =
        uiStateList.groupBy { it.size }.keys.toMutableList().apply {
            add(1)
        }

    // Each distinct row size that does not yet divide the column count multiplies it, so every
    // page size divides it. With page sizes 3 and 4 the list is [3, 4, 1] and the grid has 12
    // columns, where a 3-cell row spans 4 each and a 4-cell row spans 3 each; sizes 4, 6 and 8 give
    // 24; an empty page list leaves only [1], giving 1.
    val numColumns = itemsPerRowList.fold(1) { acc, itemsPerRow -> if (acc % itemsPerRow == 0) acc else acc * itemsPerRow }
    val height = if (isCompact) 60.dp else 150.dp

    val swatchColorModifier = Modifier
        .height(height)
    // Used for all page rows and their empty cells, so only header cells take the compact or full
    // height.
    val headerSwatchColorModifier = Modifier
        .height(50.dp)
    // Same height as an unselected page cell, with a 2dp white border marking the selection.
    val selectedSwatchColorModifier = Modifier
        .height(50.dp)
        .border(
            width = 2.dp,
            color = Color.White,
        )
    val swatchGridModifier = Modifier
        .testTag("SwatchGrid")
    val horizontalArrangement = Arrangement.spacedBy(0.dp)
    val verticalArrangement = Arrangement.spacedBy(0.dp)

    LazyVerticalGrid(
        columns = GridCells.Fixed(
            numColumns,
        ),
        modifier = swatchGridModifier,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
    ) {
        if (showHeader && uiStateList.isNotEmpty()) {
            // The header repeats the first page's swatches, adds no click handling and gives no
            // item keys, so its items cannot clash with the keyed items for the same swatches
            // below.
            val headerSwatchPageUiState = uiStateList.first()
            // Integer division; for 12 columns and a page size of 3 each cell spans 4.
            val currentItemSize = (numColumns / headerSwatchPageUiState.size)

            // Index of the next cell slot in this row, compared with each swatch's position to
            // decide where gaps need filling.
            var swatchOrder = 0
            headerSwatchPageUiState.swatches.forEach { swatch ->
                if (swatchOrder == swatch.position) {
                    item(span = {
                        GridItemSpan(currentItemSize)
                    }) {
                        SwatchColorView(
                            modifier = swatchColorModifier,
                            swatchColor = swatch,
                        )
                    }
                } else {
                    // Fills slots before this swatch's position with empty cells. A position below
                    // swatchOrder, as from out-of-order input, runs no loop, and the swatch takes
                    // the current slot.
                    while (swatchOrder < swatch.position) {
                        item(span = {
                            GridItemSpan(currentItemSize)
                        }) {
                            EmptySwatchColorView(modifier = swatchColorModifier)
                        }

                        swatchOrder++
                    }

                    item(span = {
                        GridItemSpan(currentItemSize)
                    }) {
                        SwatchColorView(
                            modifier = swatchColorModifier,
                            swatchColor = swatch,
                        )
                    }
                }

                swatchOrder++
            }

            // Pads the row with empty cells up to the page size so the spans add up to a full row.
            while (swatchOrder < headerSwatchPageUiState.size) {
                item(span = {
                    GridItemSpan(currentItemSize)
                }) {
                    EmptySwatchColorView(modifier = swatchColorModifier)
                }
                swatchOrder++
            }
        }

        uiStateList.forEach { swatchPageUIState ->
            val currentItemSize = (numColumns / swatchPageUIState.size)
            var swatchOrder = 0

            swatchPageUIState.swatches.forEach { swatch ->
                val swatchTag = swatch.tag

                if (swatchOrder == swatch.position) {
                    // Keyed by swatch id; Compose lazy grids reject duplicate keys, so ids must be
                    // unique across all pages.
                    item(
                        key = swatch.id,
                        span = {
                            GridItemSpan(currentItemSize)
                        },
                    ) {
                        // Only the swatch whose id equals selectedSwatchId gets the bordered
                        // modifier.
                        if (selectedSwatchId == null || swatch.id != selectedSwatchId) {
                            SwatchColorView(
                                modifier = headerSwatchColorModifier.testTag(swatchTag)
                                    .clickable { onSwatchColorItemClick(swatch.copy().id) },
                                swatchColor = swatch,
                            )
                        } else {
                            SwatchColorView(
                                modifier = selectedSwatchColorModifier.testTag(swatchTag)
                                    .clickable { onSwatchColorItemClick(swatch.copy().id) },
                                swatchColor = swatch,
                            )
                        }
                    }
                } else {
                    while (swatchOrder < swatch.position) {
                        item(span = {
                            GridItemSpan(currentItemSize)
                        }) {
                            EmptySwatchColorView(modifier = headerSwatchColorModifier)
                        }

                        swatchOrder++
                    }

                    item(
                        key = swatch.id,
                        span = {
                            GridItemSpan(currentItemSize)
                        },
                    ) {
                        if (selectedSwatchId == null || swatch.id != selectedSwatchId) {
                            SwatchColorView(
                                modifier = headerSwatchColorModifier.testTag(swatchTag)
                                    .clickable { onSwatchColorItemClick(swatch.copy().id) },
                                swatchColor = swatch,
                            )
                        } else {
                            SwatchColorView(
                                modifier = selectedSwatchColorModifier.testTag(swatchTag)
                                    .clickable { onSwatchColorItemClick(swatch.copy().id) },
                                swatchColor = swatch,
                            )
                        }
                    }
                }

                swatchOrder++
            }

            // Trailing empty cells complete the row, as in the header.
            while (swatchOrder < swatchPageUIState.size) {
                item(span = {
                    GridItemSpan(currentItemSize)
                }) {
                    EmptySwatchColorView(modifier = headerSwatchColorModifier)
                }

                swatchOrder++
            }
        }
    }
}
