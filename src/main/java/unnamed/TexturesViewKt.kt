/*
 * Shows a texture picker for the chosen color sample as a tabbed grid with a fixed number of
 * columns. TexturesView gets a TexturesViewModel and asks it to load texture groups.
 * TexturesViewWithModel collects the groups as state and hands the list to TexturesViewContent.
 * That function shows either a message with a button that sets the shared MutableIntState to the
 * swatches view, or TexturesGrid, whose rows buildGridItems adds in a fixed order. Clicking a
 * texture reports its id through onTextureItemClick, while the editing, scale and rotation
 * callbacks are only passed along.
 */
package unnamed

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.HiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.renrito.colorcatch.colordesign.presentation.components.textures.TexturesViewModel
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import com.renrito.nipponpaintcolourcreations.R

/**
 * Draws nothing when colorSampleUiState is null. It shows SwatchColorNotSelectedView when the sample
 * has no selected color, and otherwise shows the texture tabs.
 */
@Composable
fun TexturesView(
    colorSampleUiState: ColorSampleUiState?,
    hideDivider: Boolean = false,
    selectedDesignerViewType: MutableIntState,
    onTextureItemClick: (Long) -> Unit,
    onEditingSettingChange: (Boolean) -> Unit,
    onChangeTextureScale: (Float) -> Unit,
    onChangeTextureRotation: (Float) -> Unit
) {
    colorSampleUiState?.let {
        if (it.selectedColor != null) {
            // selectedColor is read a second time here, and the !! relies on it returning the same
            // non-null value that the check above just saw.
            val colorUiState = it.selectedColor!!
            // Previews get a plain view model, otherwise it comes from Hilt
            val viewModel = if (LocalInspectionMode.current) {
                TexturesViewModel(null)
            } else {
                // checkNotNull throws IllegalStateException with this message when the composition
                // provides no owner.
                val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                val factory = (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.let {
                    HiltViewModelFactory(LocalContext.current, it.defaultViewModelProviderFactory)
                }
                // Owners that supply default creation extras pass them on to the Hilt factory, and
                // all other owners get CreationExtras.Empty.
                val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                    viewModelStoreOwner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                // With a null key, viewModel returns the instance already held in the owner's
                // ViewModelStore. It builds a new one through the factory only the first time, so
                // recompositions reuse the same view model.
                viewModel(TexturesViewModel::class, viewModelStoreOwner, null, factory, extras)
            }

            // This runs on every composition of this branch. The loaded groups reach the grid only
            // through textureGroupsFlow, which TexturesViewWithModel collects.
            viewModel.loadTextureGroups()

            // The grid is drawn as the content of the tabs, which also receive the shared
            // view-type state.
            HarmonyTypeTabs(colorUiState, selectedDesignerViewType) {
                TexturesViewWithModel(
                    colorSampleUiState, viewModel,
                    hideDivider, colorUiState, onTextureItemClick, onEditingSettingChange,
                    onChangeTextureScale, onChangeTextureRotation, selectedDesignerViewType
                )
            }
        } else {
            SwatchColorNotSelectedView(selectedDesignerViewType)
        }
    }
}

@Composable
fun TexturesViewWithModel(
    colorSampleUiState: ColorSampleUiState?,
    viewModel: TexturesViewModel,
    hideDivider: Boolean = false,
    colorUiState: ColorUIState,
    onTextureItemClick: (Long) -> Unit,
    onEditingSettingChange: (Boolean) -> Unit,
    onChangeTextureScale: (Float) -> Unit,
    onChangeTextureRotation: (Float) -> Unit,
    selectedViewType: MutableIntState
) {
    // collectAsStateWithLifecycle without an initial value needs a StateFlow, so the first frame
    // shows the flow's current list. It collects only while the lifecycle is at least STARTED and
    // recomposes on each new list.
    val previousTextures: List<TextureGroupItem> by viewModel.textureGroupsFlow.collectAsStateWithLifecycle()
    // Only swatchColor2 of the color is passed on, and it becomes the sample that paints every
    // grid cell.
    TexturesViewContent(
        colorSampleUiState, previousTextures, hideDivider, colorUiState.swatchColor2, onTextureItemClick,
        onEditingSettingChange, onChangeTextureScale, onChangeTextureRotation, selectedViewType
    )
}

@Composable
fun TexturesViewContent(
    colorSampleUiState: ColorSampleUiState?,
    textureGroupListUIState: List<TextureGroupItem>,
    hideDivider: Boolean = false,
    swatchColorUIState: SampleRecord,
    onTextureItemClick: (Long) -> Unit,
    onEditingSettingChange: (Boolean) -> Unit,
    onChangeTextureScale: (Float) -> Unit,
    onChangeTextureRotation: (Float) -> Unit,
    selectedDesignerViewType: MutableIntState
) {
    val context = LocalContext.current
    // remember has no keys, so the screen-size check runs once and is kept across recompositions.
    val largeScreen = remember {
        DeviceUtils.isLargeScreen(context)
    }

    // Large screens fit one more column
    val columnSize = if (largeScreen) {
        // The column count also sets the span of every full-width row, so with 3 columns a title
        // row spans all 3 cells.
        3
    } else {
        2
    }

    // The same height is used for the swatch row and for every texture cell.
    val itemHeight = 80.dp

    val colorUiState = colorSampleUiState?.selectedColor
    // A color that is itself an image effect gets this message and button instead of the grid. A
    // null selected color or a plain color falls through to the grid.
    if (colorUiState != null && colorUiState.swatchColor2.imagePath != null) {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = context.getString(R.string.cannot_apply_texture_on_texture_effect),
                textAlign = TextAlign.Center
            )
            // The button's label comes from Singletons.buttonContent(). Its click only changes the
            // shared view type through selectSwatches.
            Button(
                onClick = {
                    selectSwatches(selectedDesignerViewType)
                },
                shape = ButtonDefaults.outlinedShape,
                colors = ButtonDefaults3.tintedButtonColors(),
                content = Singletons.buttonContent()
            )
        }
    } else {
        // Text in the grid that sets no color of its own, such as the group titles, takes
        // onSurface from here.
        CompositionLocalProvider(
            LocalContentColor provides MaterialTheme.colorScheme.onSurface
        ) {
            TexturesGrid(
                columnSize, hideDivider, swatchColorUIState, textureGroupListUIState, context,
                onTextureItemClick, itemHeight
            )
        }
    }
}

@Composable
fun TexturesGrid(
    columnSize: Int,
    hideDivider: Boolean = false,
    sample: SampleRecord,
    textureGroups: List<TextureGroupItem>,
    context: Context,
    onTextureItemClick: (Long) -> Unit,
    itemHeight: Dp
) {
    // There are 8 dp gaps between cells in both directions, inside padding of 10 dp at the sides
    // and bottom and 2 dp at the top.
    val xS = 8.dp
    val yS = 8.dp
    LazyVerticalGrid(
        columns = GridCells.Fixed(columnSize),
        contentPadding = PaddingValues(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.spacedBy(yS),
        horizontalArrangement = Arrangement.spacedBy(xS),
    ) {
        buildGridItems(
            hideDivider, textureGroups, columnSize, itemHeight, sample,
            context, onTextureItemClick, this
        )
    }
}

fun buildGridItems(
    hideDivider: Boolean = false,
    textureGroups: List<TextureGroupItem>,
    columnSize: Int,
    itemHeight: Dp,
    sample: SampleRecord,
    context: Context,
    onTextureItemClick: (Long) -> Unit,
    scope: LazyGridScope
) {
    // This full-width first row is always added, even when textureGroups is empty. For example,
    // with 2 columns, the divider shown and one group of 3 textures, the grid gets a blank row, a
    // swatch row, a title row, then textures laid out 2 and 1.
    scope.item(
        span = { fullRowSpan(columnSize, this) },
        content = Singletons.emptyItemContent()
    )

    if (!hideDivider) {
        // This row shows the sample's swatch color labelled with its display name.
        scope.item(
            span = { headerRowSpan(columnSize, this) }
        ) {
            dividerItem(itemHeight, sample, this)
        }
    }

    // Each group gets a full-width title row followed by its textures
    textureGroups.forEach { textureGroup ->
        scope.item(span = { titleRowSpan(columnSize, this) }) {
            groupTitleItem(context, textureGroup, this)
        }

        val textures = textureGroup.textures()
        // No key is given, so texture cells are identified by their position in the list.
        scope.items(textures) { texture ->
            return@items ColorView(
                modifier = Modifier.height(itemHeight)
                    .clickable {
                        // Only the texture's id is reported, not the texture itself.
                        onTextureItemClick.invoke(texture.id())
                    },
                swatchColor = sample.swatchColor(),
                texture = texture,
                title = TextureAssets.getLocalizedString(context, texture.name())
            )
        }
    }
}

/**
 * Like the two spans below, this returns a span equal to the column count, so the item fills a
 * whole row.
 */
fun fullRowSpan(columnSize: Int, scope: LazyGridItemSpanScope): GridItemSpan =
    GridItemSpan(columnSize)

private fun headerRowSpan(columnSize: Int, scope: LazyGridItemSpanScope) =
    GridItemSpan(columnSize)

private fun titleRowSpan(columnSize: Int, scope: LazyGridItemSpanScope) =
    GridItemSpan(columnSize)

@Composable
private fun dividerItem(
    itemHeight: Dp,
    sample: SampleRecord,
    scope: LazyGridItemScope
) =
    ColorView(
        modifier = Modifier.height(itemHeight),
        swatchColor = sample.swatchColor(),
        title = sample.displayName()
    )

/**
 * The title sits in a box 30 dp tall and is pushed to the bottom, so it lies just above its
 * group's textures.
 */
@Composable
private fun groupTitleItem(
    context: Context,
    textureGroup: TextureGroupItem,
    scope: LazyGridItemScope
) =
    Text(
        text = TextureAssets.getLocalizedString(context, textureGroup.name()),
        modifier = Modifier.height(30.dp)
            .wrapContentHeight(Alignment.Bottom)
    )

/**
 * Writing the Swatches value into the shared state makes every composable that reads it recompose
 * with the swatches view type.
 */
private fun selectSwatches(selectedViewType: MutableIntState) {
    selectedViewType.intValue = ColorSelectionViewType.Swatches.id
}

/**
 * Fixed pieces of the texture panel: the label of the button that switches to the swatches panel
 * and the title row above the texture grid.
 */
object Singletons {
    fun buttonContent(): @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
        Text(text = androidx.compose.ui.res.stringResource(R.string.swatches))
    }

    fun emptyItemContent(): @Composable LazyGridItemScope.() -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(R.string.view_type_textures),
            style = MaterialTheme.typography.titleMedium
        )
    }
}
