/*
 * Shows a full-screen grid of square color swatches in two sections: recent colors first, then
 * colors from other projects. A full-width header sits on top, and each section has a full-width
 * title. The column count is worked out from the screen width, and that same count goes to the
 * span lambdas so the header and titles each fill a whole row. Tapping any swatch sends its color
 * to the caller's action.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.renrito.nipponpaintcolourcreations.R
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/**RECENT COLORS*/
@Composable
fun RecentColorsView(
    recentColorsUIStates: List<Swatch2>,
    colorsInOtherProjectsUIStates: List<Swatch2>,
    onSwatchColorClick: ValueAction<Long>
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    // Integer truncation of width over 50dp, for example 411dp / 50dp = 8.22, giving 8 columns.
    // The 16dp side padding is not subtracted, so cells end up under 50dp wide: (411 - 32) / 8 is
    // about 47.4dp.
    val cellsCount = (screenWidth / 50.dp).toInt()

    LazyVerticalGrid(
        columns = GridCells.Fixed(cellsCount),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        // Item order here fixes the on-screen order: header, recent title, recent swatches,
        // other-projects title, other swatches.
        populateGrid(
            recentColorsUIStates,
            colorsInOtherProjectsUIStates,
            cellsCount,
            onSwatchColorClick
        )
    }
}

private fun LazyGridScope.populateGrid(
    recentColorsUIStates: List<Swatch2>,
    colorsInOtherProjectsUIStates: List<Swatch2>,
    cellsCount: Int,
    onSwatchColorClick: ValueAction<Long>
) {
    item(
        span = { spanHeader(cellsCount) },
        content = RecentColorsViewSingletons.headerContent
    )
    item(
        span = { spanSection(cellsCount) },
        content = RecentColorsViewSingletons.recentColorsTitle
    )
    // A null key makes the grid key each swatch by its position, so reordering the list moves
    // state with the index, not with the swatch.
    items(
        recentColorsUIStates.count(),
        null
    ) { index ->
        recentColorsUIStates[index].run {
            // run makes the Swatch2 the receiver, so colorValue and this both refer to the current
            // swatch. aspectRatio(1f) keeps every cell square at the column width.
            SwatchColorView(
                modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(1f)
                    .clickable {
                        onSwatchColorClick(colorValue)
                    },
                swatchColor = this
            )
        }
    }
    item(
        span = { spanFooter(cellsCount) },
        content = RecentColorsViewSingletons.otherProjectsTitle
    )
    items(
        colorsInOtherProjectsUIStates.count(),
        null
    ) { index ->
        colorsInOtherProjectsUIStates[index].run {
            SwatchColorView(
                modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(1f)
                    .clickable {
                        onSwatchColorClick(colorValue)
                    },
                swatchColor = this
            )
        }
    }
}

/**
 * Spanning all cellsCount columns forces the item onto its own full row, and each of the three
 * span helpers does this.
 */
private fun spanHeader(cellsCount: Int) = GridItemSpan(cellsCount)

private fun spanSection(cellsCount: Int) = GridItemSpan(cellsCount)

private fun spanFooter(cellsCount: Int) = GridItemSpan(cellsCount)

/**
 * Header and section titles of the recent colours grid.
 */
object RecentColorsViewSingletons {
    val headerContent: @Composable LazyGridItemScope.() -> Unit = {
        Text(text = stringResource(R.string.view_type_recent), modifier = Modifier.padding(bottom = 8.dp))
    }
    val recentColorsTitle: @Composable LazyGridItemScope.() -> Unit = {
        Text(text = stringResource(R.string.recent_colors), modifier = Modifier.padding(vertical = 8.dp))
    }
    val otherProjectsTitle: @Composable LazyGridItemScope.() -> Unit = {
        Text(text = stringResource(R.string.colors_in_other_projects), modifier = Modifier.padding(vertical = 8.dp))
    }
}
