/*
 * Renders the harmonies panel of a color sample editor as a lazy grid. HarmoniesView picks a view
 * model. It then either wraps the grid in harmony tabs for the current sample or shows a
 * not-selected view. HarmoniesContent sets the content color, HarmoniesGrid sets padding and
 * spacing, and populateGrid fills the items. The grid shows two fixed header items, the sample's
 * own swatch, and then a name row and a clickable swatch row for each harmony the view model
 * returns. Tapping a swatch hands that harmony back through onHarmonyClick.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.renrito.nipponpaintcolourcreations.R

@Composable
fun HarmoniesView(
    uiState: ColorSampleUiState?,
    selectedDesignerViewType: MutableIntState,
    onHarmonyClick: (HarmonyUiState) -> Unit
) {
    // Carried onward as a plain Float. The sample swatch is drawn at this full 80 dp and harmony
    // swatches at 80 - 20 = 60 dp.
    val swatchSize = 80.dp
    // When uiState is null nothing is drawn at all, not even the not-selected view.
    uiState?.let {
        // Hilt cannot provide view models in inspection mode, so a plain instance is used there
        val viewModel = if (LocalInspectionMode.current) {
            HarmoniesViewModel(null)
        } else {
            hiltViewModel<HarmoniesViewModel>()
        }
        // A null colorSampleItem falls back to swatchNotSelectedView, which receives the same
        // tab-selection state as the tabs would.
        uiState.selectedColor?.let { colorSampleItem ->
            val context = LocalContext.current
            HarmonyTypeTabs(
                colorSampleItem, selectedDesignerViewType
            ) {
                // Passing 1 gives a single column, so every GridItemSpan(columns) in populateGrid
                // spans a full row.
                HarmoniesContent(
                    1,
                    colorSampleItem,
                    viewModel,
                    context,
                    onHarmonyClick,
                    swatchSize.value
                )
            }
        } ?: run {
            SwatchColorNotSelectedView(selectedDesignerViewType)
        }
    }
}

@Composable
private fun HarmoniesContent(
    columns: Int,
    colorSampleItem: ColorUIState,
    viewModel: HarmoniesViewModel,
    context: Context,
    onHarmonyClick: (HarmonyUiState) -> Unit,
    swatchSize: Float
) {
    // Makes onSurface the default content color, so the harmony name texts follow the theme
    // without setting a color themselves.
    CompositionLocalProvider(
        LocalContentColor provides MaterialTheme.colorScheme.onSurface
    ) {
        HarmoniesGrid(columns, colorSampleItem, viewModel, context, onHarmonyClick, swatchSize)
    }
}

@Composable
private fun HarmoniesGrid(
    columns: Int,
    colorSampleItem: ColorUIState,
    viewModel: HarmoniesViewModel,
    context: Context,
    onHarmonyClick: (HarmonyUiState) -> Unit,
    swatchSize: Float
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        contentPadding = PaddingValues(
            start = 10.dp,
            top = 2.dp,
            end = 10.dp,
            bottom = 10.dp
        ),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        populateGrid(viewModel, colorSampleItem, context, columns, swatchSize, onHarmonyClick)
    }
}

/**
 * The order of the item calls is the order of rows on screen. Each harmony adds two items, so n
 * harmonies give 3 + 2n items; for example, four harmonies give eleven rows.
 */
private fun LazyGridScope.populateGrid(
    viewModel: HarmoniesViewModel,
    colorSampleItem: ColorUIState,
    context: Context,
    columns: Int,
    swatchSize: Float,
    onHarmonyClick: (HarmonyUiState) -> Unit
) {
    item(
        span = { GridItemSpan(columns) },
        content = ItemContentTypes.firstItemContent()
    )
    item(
        span = { GridItemSpan(columns) },
        content = ItemContentTypes.secondItemContent()
    )
    item(
        span = { GridItemSpan(columns) }
    ) {
        HarmoniesSpacer(swatchSize, colorSampleItem)
    }
    // Harmonies are derived from swatchColor2, the same color shown in the sample swatch above.
    // Items get no keys, so they are identified by position.
    viewModel.harmoniesFor(colorSampleItem.swatchColor2, context).forEach { harmony ->
        item(
            span = { GridItemSpan(columns) }) {
            HarmonyNameItem(harmony)
        }
        item(
            span = { GridItemSpan(columns) }
        ) {
            HarmonySwatchItem(swatchSize, onHarmonyClick, harmony)
        }
    }
}

@Composable
private fun LazyGridItemScope.HarmoniesSpacer(
    swatchSize: Float,
    colorSampleItem: ColorUIState
) {
    // Draws the selected sample's swatchColor2 at the full swatchSize height, using its primary
    // and secondary values.
    ColorView(
        Modifier.height(swatchSize.dp),
        colorSampleItem.swatchColor2.primaryValue(),
        null,
        colorSampleItem.swatchColor2.secondaryValue(), null,
        false
    )
}

@Composable
private fun LazyGridItemScope.HarmonyNameItem(harmony: HarmonyUiState) {
    Text(text = harmony.harmonyName, modifier = Modifier.padding(top = 10.dp))
}

@Composable
private fun LazyGridItemScope.HarmonySwatchItem(
    swatchSize: Float,
    onHarmonyClick: (HarmonyUiState) -> Unit,
    harmony: HarmonyUiState
) {
    // With the default 80 this is 60 dp, so harmony swatches sit shorter than the sample swatch.
    val swatchHeight = (swatchSize - 20).dp
    HarmonyView(
        harmony, false, Modifier
            .height(swatchHeight)
            .clickable {
                onHarmonyClick.invoke(harmony)
            }
    )
}

/**
 * The two header rows of the harmonies grid: the panel title and how to use it.
 */
object ItemContentTypes {
    fun firstItemContent(): @Composable LazyGridItemScope.() -> Unit = {
        Text(text = stringResource(R.string.view_type_harmonies), style = MaterialTheme.typography.titleMedium)
    }

    fun secondItemContent(): @Composable LazyGridItemScope.() -> Unit = {
        Text(text = stringResource(R.string.harmonies_hint), style = MaterialTheme.typography.bodySmall)
    }
}
