/*
 * Shows a list of swatches as a lazy grid of 30 fixed columns with no gaps between cells.
 * SwatchViewFiltered creates the grid and passes its scope to populateSwatchGrid, which adds one
 * item per swatch. Each item draws a clickable colour view, and a tap sends a selected form of
 * that swatch to the caller's callback.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SwatchViewFiltered(
    listSwatchColorUIState: List<Swatch2>,
    onSwatchColorItemClick: (Swatch2) -> Unit
) {
    // The 30 columns divided by the 10-column span give three swatches per row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(30),
        modifier = Modifier.padding(horizontal = 5.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        populateSwatchGrid(
            listSwatchColorUIState, onSwatchColorItemClick, this
        )
    }
}

fun populateSwatchGrid(
    list: List<Swatch2>,
    onSwatchColorItemClick: (Swatch2) -> Unit,
    scope: LazyGridScope
) {
    // Items are added in list order without keys, so cells are identified by position. An empty
    // list gives an empty grid.
    list.forEach { swatchColorUIState: Swatch2 ->
        scope.item(span = { fullLineSpan(this@item) }) {
            swatchItem(
                onSwatchColorItemClick, swatchColorUIState, this@item
            )
        }
    }
}

// Each swatch spans 10 of the grid's 30 columns.
fun fullLineSpan(item: LazyGridItemSpanScope): GridItemSpan {
    return GridItemSpan(10)
}

@Composable
fun swatchItem(
    onSwatchColorItemClick: (Swatch2) -> Unit,
    swatchColor: Swatch2,
    lazyGridItemScope: LazyGridItemScope
) {
    // Each cell is 120 dp tall with 5 dp of padding. Because clickable comes after padding, taps
    // only register inside the padded area.
    ColorView(
        modifier = Modifier
            .height(120.dp)
            .padding(5.dp)
            .clickable { onSwatchClick(onSwatchColorItemClick, swatchColor) }, swatchColor = swatchColor,
        title = swatchColor.label()
    )
}

fun onSwatchClick(
    onSwatchColorItemClick: (Swatch2) -> Unit,
    swatchColor: Swatch2
) {
    // The callback never gets the list element itself. It gets the result of toSelectedSwatch on a
    // copy.
    onSwatchColorItemClick.invoke(swatchColor.copy().toSelectedSwatch())
}
