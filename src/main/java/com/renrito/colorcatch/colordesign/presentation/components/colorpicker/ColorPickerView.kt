/*
 * Composable color picker that keeps a hue, saturation and value in local state, seeds them from
 * the selected color, and lets SquareColorPickerView change them. On every recomposition the
 * current HSV is matched against the swatch colors collected from SwatchSettingsViewModel, and the
 * nearest swatches are shown above the picker. A saveable boolean, set by two different click
 * handlers, opens a bottom sheet where the user picks which swatches take part in the search.
 */
package com.renrito.colorcatch.colordesign.presentation.components.colorpicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renrito.colorcatch.applaunching.presentation.LocalFullScreen
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchSettingsViewModel
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchesSettingsMultipleSelect
import com.renrito.colorcatch.swatches.data.models.Swatch
import unnamed.ColorQuery
import unnamed.ColorSearch
import unnamed.ClosestSwatchColorsView
import unnamed.ColorConverter
import unnamed.ColorUIState
import unnamed.FullScreenContent
import unnamed.HsvColor
import unnamed.IconButtonDefaults2
import unnamed.SampleRecord
import unnamed.SquareColorPickerView
import unnamed.colorPreviewStyle

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColorPickerView(
    selectedColorUIState: ColorUIState?,
    shouldBeClow: Boolean = false,
    selectedDesignerViewType: MutableIntState,
    onSwatchColorClick: (Long) -> Unit,
) {
    val isPreview = LocalInspectionMode.current
    // In inspection mode Hilt cannot supply the view model, so one is built directly with a null
    // argument; otherwise hiltViewModel scopes it to the current owner.
    val swatchSettingsViewModel = if (isPreview) SwatchSettingsViewModel(null) else hiltViewModel<SwatchSettingsViewModel>()

    // Keyed on Unit, so swatches load once when the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        swatchSettingsViewModel.loadSwatches()
    }

    // Saveable, so an open sheet stays open after a configuration change, while the three HSV
    // states below use plain remember and fall back to 45, 0.8 and 0.8 unless the selected color
    // seeds them again.
    var showSettingsBottomSheet = rememberSaveable { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()

    val hue = remember { mutableFloatStateOf(45f) }
    val saturation = remember { mutableFloatStateOf(0.8f) }
    val value = remember { mutableFloatStateOf(0.8f) }

    // Reruns whenever selectedColorUIState changes and overwrites any hue, saturation and value
    // the user set; a null state leaves the current values untouched.
    LaunchedEffect(selectedColorUIState) {
        selectedColorUIState?.let { item ->
            val hsvColor = item.swatchColor2.toHsv()
            hue.floatValue = hsvColor.hue.toFloat()
            saturation.floatValue = hsvColor.saturation.toFloat()
            value.floatValue = hsvColor.value.toFloat()
        }
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            if (LocalFullScreen.current) {
                FullScreenContent()
            }
        }

        // The compact mode makes the swatch row 100dp instead of 120dp and also hides the preview
        // row below.
        val colorPickerHeight = if (shouldBeClow) 100.dp else 120.dp
        Row(
            modifier = Modifier.Companion
                .height(colorPickerHeight)
                .padding(start = 8.dp, end = 8.dp, top = 5.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Reading floatValue here subscribes this row to the picker state, so dragging the
            // picker recomposes it and recomputes the nearest swatches.
            val colorSetted = HsvColor(hue.floatValue.toDouble(), saturation.floatValue.toDouble(), value.floatValue.toDouble())

            // The search runs directly in composition with no memoization, once per recomposition
            // of this row, against whatever swatch list the flow currently holds.
            val swatchesUi: List<SampleRecord> = closestSwatchColors(
                colorSetted,
                swatchSettingsViewModel.searchSwatchesFlow.collectAsStateWithLifecycle().value
            )

            // The last lambda opens the same settings sheet as the tune button, so both entry
            // points share one flag.
            ClosestSwatchColorsView(
                Modifier.Companion.fillMaxWidth(),
                true,
                swatchesUi,
                { onSwatchColorClick(it) },
                {
                    // On click we show settings sheet.
                    showSettingsBottomSheet.value = true
                }
            )
        }

        if (!shouldBeClow) {
            Row(
                modifier = Modifier.Companion
                    .height(colorPickerHeight)
                    .padding(start = 8.dp, end = 8.dp, top = 5.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // Color.hsv expects hue in 0..360 and saturation and value in 0..1, the same
                // ranges the picker state holds, for example the defaults 45, 0.8 and 0.8.
                Box(
                    modifier = Modifier.Companion
                        .colorPreviewStyle()
                        .fillMaxSize()
                        .background(Color.hsv(hue.floatValue, saturation.floatValue, value.floatValue))
                )
            }
        }

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Box(
                modifier = Modifier.Companion
                    .padding(start = 20.dp, end = 20.dp, top = 0.dp, bottom = 8.dp),
                contentAlignment = Alignment.BottomEnd
            ) {
                SquareColorPickerView(hue, saturation, value)
                // Aligned to the bottom end of the Box and shifted 20dp right, the button sits
                // over the Box's end padding instead of covering the picker square.
                IconButton(
                    onClick = {
                        showSettingsBottomSheet.value = true
                    },
                    modifier = Modifier.Companion
                        .offset(x = 20.dp, y = 0.dp),
                    colors = IconButtonDefaults2.tintedIconButtonColors()
                ) {
                    Icon(
                        imageVector = Icons.Filled.Tune,
                        contentDescription = "Czas"
                    )
                }
            }
        }
    }

    if (showSettingsBottomSheet.value) {
        // Dismissing clears the flag, which removes the sheet from composition; zero content
        // insets leave the inner Box to add navigation bar padding itself, plus 30dp at the
        // bottom.
        ModalBottomSheet(
            onDismissRequest = { showSettingsBottomSheet.value = false },
            sheetState = sheetState,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
        ) {
            Box(
                modifier = Modifier.Companion
                    .navigationBarsPadding()
                    .padding(bottom = 30.dp),
                contentAlignment = Alignment.Companion.TopStart
            ) {
                // Collected only while the sheet is shown, so the item list is observed just
                // during editing.
                val swatchItems = swatchSettingsViewModel.swatchItemsFlow.collectAsStateWithLifecycle()

                // Each toggle goes straight to the view model; the swatch colors flow that the
                // search reads is exposed by the same view model.
                SwatchesSettingsMultipleSelect(
                    swatchItems.value,
                    onMultiSelect = { swatchAutoId, isSelected ->
                        swatchSettingsViewModel.applySwatchChanges(swatchId = swatchAutoId)
                    },
                    onToggleAll = {
                        swatchSettingsViewModel.toggleSelectedSwatches()
                    }
                )
            }
        }
    }
}

/**
 * Looks up up to four swatch colors for the given HSV color among the colors of [swatches].
 */
fun closestSwatchColors(hsvColor: HsvColor, swatches: List<Swatch>): List<SampleRecord> {
    // The HSV color is converted to Lab through ColorConverter before the search, and the
    // candidate swatches are attached to the query before the search reads it.
    val query = ColorQuery(ColorConverter.toLab(ColorConverter.fromHsv(hsvColor)))
    query.swatches.addAll(swatches)
    // At most four matches are requested; each result keeps its swatch color and distance in a
    // SampleRecord, in the order the search returns them.
    return ColorSearch.search(query, 4)!!.map {
        SampleRecord(it.color, it.distance)
    }
}
