/*
 * Swatch panel of the colour designer: the pages of the swatch (colour card) currently shown, with
 * the colour of the selected slot framed. Tapping a colour reports its swatch colour id through
 * onColorClick. With isSettingsAvailable a settings button opens a sheet to choose the swatch
 * shown and the favourite swatch, and to buy swatches on sale.
 */
package com.renrito.colorcatch.colordesign.presentation.components.swatches

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchSettingsViewModel
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchesSettingsSingleSelect
import com.renrito.nipponpaintcolourcreations.R
import unnamed.ColorUIState
import unnamed.IconButtonDefaults2
import unnamed.SwatchView

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwatchesView(
    colorsUIState: ColorUIState?,
    changeSelectedChildViewType: MutableIntState,
    isSettingsAvailable: Boolean,
    isFullScreen: Boolean,
    onColorClick: (Long) -> Unit,
) {
    val viewModel = if (LocalInspectionMode.current) SwatchSettingsViewModel(null) else hiltViewModel<SwatchSettingsViewModel>()

    LaunchedEffect(Unit) {
        viewModel.loadSwatches()
    }

    // The swatch shown follows the selected colour: a colour of another swatch switches to it.
    LaunchedEffect(colorsUIState?.swatchColor2?.swatchId) {
        viewModel.onColorSelected(colorsUIState)
    }

    val currentSwatch by viewModel.currentSwatchFlow.collectAsStateWithLifecycle()
    val swatches by viewModel.swatchItemsFlow.collectAsStateWithLifecycle()
    val showSettings = rememberSaveable { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = currentSwatch?.swatchName ?: "",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
            )
            if (isSettingsAvailable) {
                IconButton(
                    onClick = { showSettings.value = true },
                    colors = IconButtonDefaults2.tintedIconButtonColors(),
                ) {
                    Icon(imageVector = Icons.Filled.Tune, contentDescription = stringResource(R.string.displayed_swatch))
                }
            }
        }
        Box(modifier = Modifier.weight(1f)) {
            currentSwatch?.let { swatch ->
                SwatchView(
                    swatchUIState = swatch,
                    selectedSwatchId = colorsUIState?.swatchColor2?.id,
                    showHeader = isFullScreen,
                    isCompact = !isFullScreen,
                    onSwatchColorItemClick = onColorClick,
                )
            }
        }
    }

    if (showSettings.value) {
        ModalBottomSheet(onDismissRequest = { showSettings.value = false }) {
            Box(modifier = Modifier.navigationBarsPadding().padding(bottom = 30.dp)) {
                SwatchesSettingsSingleSelect(
                    swatchesUIState = swatches,
                    selectedSwatchId = currentSwatch?.swatchId ?: 0L,
                    favoriteSwatchId = viewModel.getDefaultSwatchId(),
                    onSelect = { swatchId, favorite, purchased ->
                        viewModel.applySwatchChanges(
                            swatchId,
                            onlyOne = true,
                            setAsFavorite = favorite,
                            swatchIsPurchased = purchased,
                        )
                    },
                )
            }
        }
    }
}
