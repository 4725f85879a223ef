/*
 * Picks which color-design panel to compose from the integer held in a shared MutableIntState, and
 * passes each panel the edit state, color lists and callbacks it needs. Most panels receive that
 * same state object, so a panel can write a new id, which recomposes this function and swaps in
 * another panel. One composition local wraps every panel. Ids that match no branch fall through to
 * a centered placeholder text.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.renrito.colorcatch.applaunching.presentation.LocalFullScreen
import com.renrito.colorcatch.colordesign.presentation.components.closestcolors.ClosestColorsView
import com.renrito.colorcatch.colordesign.presentation.components.colorpicker.ColorPickerView
import com.renrito.colorcatch.colordesign.presentation.components.imagepicker.ImagePickerView
import com.renrito.colorcatch.colordesign.presentation.components.swatches.SwatchesView
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import com.renrito.colorcatch.painting.presentation.components.ColorSettingsView

@Composable
fun SelectedDesignerViewType(
    colorSampleEditUiState: ColorSampleUiState?,
    isSelectedDesignerViewTypeEnabled: Boolean = false,
    selectedDesignerViewType: MutableIntState,
    recentColorsUIStates: List<Swatch2>,
    colorsInOtherProjectsUIStates: List<Swatch2>,
    isFullScreen: Boolean,
    onTextureClick: (Long) -> Unit,
    onSwatchColorClick: (Long) -> Unit,
    onHarmonyClick: (HarmonyUiState) -> Unit,
    onAutoLightingChanged: (Boolean) -> Unit = {},
    onSurfaceLightingChanged: (Float) -> Unit = {},
    onTextureScaleChanged: (Float) -> Unit = {},
    onTextureRotationChanged: (Float) -> Unit = {},
    isColorSettingsEnabled: Boolean = false,
) {
    // The value provided is isFullScreen, so any descendant that reads the full-screen
    // local sees the isFullScreen parameter.
    CompositionLocalProvider(
        LocalFullScreen provides isFullScreen
    ) {
        // Reading intValue during composition subscribes this function to the state, so any write
        // recomposes it; branches are checked top to bottom and the first entry whose id equals
        // the value wins.
        when (selectedDesignerViewType.intValue) {
            ColorSelectionViewType.Settings.id -> {
                // Settings receives the shared state as changeDesignerViewType and is the only
                // panel given onSurfaceLightingChanged.
                ColorSettingsView(
                    colorSampleUiState = colorSampleEditUiState,
                    selectedDesignerViewType = selectedDesignerViewType,
                    onEditingSettingChange = onAutoLightingChanged,
                    onChangeSurfaceLighting = onSurfaceLightingChanged,
                    onChangeTextureScale = onTextureScaleChanged,
                    onChangeTextureRotation = onTextureRotationChanged,
                )
            }

            ColorSelectionViewType.Swatches.id -> {
                // isSettingsAvailable is true only when both flags are set, for example enabled
                // true with isFullScreen false gives false; the panel's own isFullScreen comes
                // from isSelectedDesignerViewTypeEnabled alone.
                SwatchesView(
                    colorsUIState = colorSampleEditUiState?.selectedColor,
                    changeSelectedChildViewType = selectedDesignerViewType,
                    isSettingsAvailable = isSelectedDesignerViewTypeEnabled && isFullScreen,
                    isFullScreen = isSelectedDesignerViewTypeEnabled,
                    onColorClick = onSwatchColorClick
                )
            }

            ColorSelectionViewType.Recent.id -> {
                // With a null edit state this branch composes nothing, leaving an empty area
                // rather than the placeholder below.
                if (colorSampleEditUiState != null) {
                    RecentColorsView(
                        recentColorsUIStates = recentColorsUIStates,
                        colorsInOtherProjectsUIStates = colorsInOtherProjectsUIStates,
                        onSwatchColorClick = onSwatchColorClick,
                    )
                }
            }

            ColorSelectionViewType.Textures.id -> {
                // Textures gets the lighting, scale and rotation callbacks, but not the surface
                // lighting one.
                TexturesView(
                    colorSampleUiState = colorSampleEditUiState,
                    hideDivider = isSelectedDesignerViewTypeEnabled,
                    selectedDesignerViewType = selectedDesignerViewType,
                    onTextureItemClick = onTextureClick,
                    onEditingSettingChange = onAutoLightingChanged,
                    onChangeTextureScale = onTextureScaleChanged,
                    onChangeTextureRotation = onTextureRotationChanged,
                )
            }

            ColorSelectionViewType.ImageColorPicker.id -> {
                // Receives neither edit state nor the view-type state, only the color callback.
                ImagePickerView(
                    onSwatchSelected = onSwatchColorClick
                )
            }

            ColorSelectionViewType.ColorPicker.id -> {
                ColorPickerView(
                    selectedColorUIState = colorSampleEditUiState?.selectedColor,
                    shouldBeClow = isSelectedDesignerViewTypeEnabled,
                    selectedDesignerViewType = selectedDesignerViewType,
                    onSwatchColorClick = onSwatchColorClick
                )
            }

            ColorSelectionViewType.Harmonies.id -> {
                // Unlike the other panels, which report a Long through onSwatchColorClick, this
                // one reports a HarmonyUIState through onHarmonyClick.
                HarmoniesView(
                    uiState = colorSampleEditUiState,
                    selectedDesignerViewType = selectedDesignerViewType,
                    onHarmonyClick = onHarmonyClick,
                )
            }

            ColorSelectionViewType.Colorcatch.id -> {
                ColorcatchView(
                    uiState = colorSampleEditUiState,
                    selectedDesignerViewType = selectedDesignerViewType,
                    onSwatchColorClick = onSwatchColorClick,
                )
            }

            ColorSelectionViewType.ClosestColors.id -> {
                // Shares onSwatchColorClick with the swatch, recent, image, picker and Colorcatch
                // panels, so every one of them reports a selection through the same callback.
                ClosestColorsView(
                    uiState = colorSampleEditUiState,
                    selectedDesignerViewType = selectedDesignerViewType,
                    onSwatchColorClick = { id -> id?.let { onSwatchColorClick(it) } },
                )
            }

            else -> {
                // Fallback for view types without a dedicated view
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Also reached when a panel writes an id that no branch above matches.
                    Text("not implemented yet")
                }
            }
        }
    }
}
