/*
 * Renders the color settings panel: a surface lighting slider for any selected color, plus texture
 * scale and rotation sliders when the color's state reports a displayable name. Each slider keeps
 * its own remembered state, which is seeded from the incoming UI state and updated locally as the
 * user drags. Each change is also reported through the matching callback. SliderWithLabels reports
 * the start and end of a drag through onEditingSettingChange. SliderTitleWithHelp draws a title
 * button that opens a help dialog. When there is no color state, a placeholder view is shown
 * instead.
 */
package com.renrito.colorcatch.painting.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.RotateLeft
import androidx.compose.material.icons.automirrored.filled.RotateRight
import androidx.compose.material.icons.filled.BrightnessLow
import androidx.compose.material.icons.filled.BrightnessMedium
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.renrito.nipponpaintcolourcreations.R
import unnamed.ButtonDefaults3
import unnamed.ColorSampleUiState
import unnamed.GenericDialog
import unnamed.GenericDialogAction
import unnamed.SwatchColorNotSelectedView

@Composable
fun ColorSettingsView(
    colorSampleUiState: ColorSampleUiState?,
    selectedDesignerViewType: MutableIntState,
    onEditingSettingChange: (Boolean) -> Unit,
    onChangeSurfaceLighting: (Float) -> Unit,
    onChangeTextureScale: (Float) -> Unit,
    onChangeTextureRotation: (Float) -> Unit,
) {
    // These defaults (auto on, lighting 20, scale 1, rotation 0) are what the sliders show until
    // the effect below copies values from a non-null color state.
    val autoLighting = remember { mutableStateOf(true) }
    val invertedSurfaceLighting = remember { mutableFloatStateOf(20f) }
    val textureScale = remember { mutableFloatStateOf(1f) }
    val textureRotation = remember { mutableFloatStateOf(0f) }

    // Keyed on the whole state object, so a new or unequal state re-seeds all four values and
    // overwrites whatever the user dragged locally; a null state or null colorUIState leaves the
    // current values untouched.
    LaunchedEffect(colorSampleUiState) {
        colorSampleUiState?.selectedColor?.let { dig ->
            autoLighting.autoLighting = dig.isAutoLighting
            // The model's lighting value is stored here as is; it only appears inverted on screen
            // because the slider is given 50 minus this value.
            invertedSurfaceLighting.invertedSurfaceLighting = dig.surfaceLighting2.toFloat()
            textureScale.textureScale = dig.textureScale2.toFloat()
            textureRotation.textureRotation = dig.textureRotation2.toFloat()
        }
    }

    // The check on colorUIState also smart-casts colorSampleUiState to non-null inside this
    // branch.
    if (colorSampleUiState?.selectedColor != null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            SliderTitleWithHelp(
                R.string.surface_lighting,
                R.string.surface_lighting_help,
            )

            // Slider position and stored value mirror each other within 0..50: a stored 20 shows
            // the thumb at 30, and dragging the thumb to 30 stores and reports 50 - 30 = 20, so
            // the right end means a stored value of 0.
            SliderWithLabels(
                50.0f - invertedSurfaceLighting.invertedSurfaceLighting,
                {
                    // Converting back through the same 50 minus x keeps the callback and the local
                    // state in the model's orientation rather than the slider's.
                    val newValue = (50.0 - it).toFloat()
                    onChangeSurfaceLighting(newValue)
                    invertedSurfaceLighting.invertedSurfaceLighting = newValue
                },
                onEditingSettingChange,
                0f..50f,
                Icons.Default.BrightnessMedium,
                Icons.Default.BrightnessLow,
                autoLighting.autoLighting,
            )

            // The two texture sliders and their titles appear only when hasDisplayableName()
            // returns true; false and null both hide them.
            if (colorSampleUiState.selectedColor?.hasDisplayableName() == true) {
                SliderTitleWithHelp(
                    R.string.texture_scale,
                    R.string.texture_scale_help,
                )

                SliderWithLabels(
                    textureScale.textureScale,
                    {
                        // The local state is written before the callback, so the thumb follows the
                        // drag even if the caller does not feed a new value back.
                        textureScale.textureScale = it
                        onChangeTextureScale(it)
                                 },
                    onEditingSettingChange,
                    0.1f..2f,
                    painterResource(R.drawable.slider_texture_scale_small),
                    painterResource(R.drawable.slider_texture_scale_big),
                )

                SliderTitleWithHelp(
                    R.string.texture_rotation,
                    R.string.texture_rotation_help,
                )

                // Rotation is offered from -90 to 90, centered on the default of 0.
                SliderWithLabels(
                    textureRotation.textureRotation,
                    {
                        textureRotation.textureRotation = it
                        onChangeTextureRotation(it)
                                 },
                    onEditingSettingChange,
                    -90f..90f,
                    Icons.AutoMirrored.Filled.RotateLeft,
                    Icons.AutoMirrored.Filled.RotateRight,
                )
            }
        }
    } else {
        // Reached when either the whole state or its colorUIState is null; the designer view type
        // state is passed through unchanged.
        SwatchColorNotSelectedView(selectedDesignerViewType)
    }
}

/**
 * Draws a slider between two icons, with an optional auto label after the end icon, and turns the
 * slider's stream of value changes into one editing-started and one editing-finished signal per
 * gesture.
 */
@Composable
fun SliderWithLabels(
    value: Float,
    onValueChange: (Float) -> Unit,
    onEditingSettingChange: (Boolean) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    startIcon: Any,
    endIcon: Any,
    autoEnabled: Boolean? = null,
    enabled: Boolean = true,
) {
    // This flag is per slider instance and makes sure editing-started fires only once per drag,
    // not on every value change.
    val isEditing = remember { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon parameters are typed Any, so only Painter and ImageVector produce an icon;
            // any other value draws nothing in that position.
            when (startIcon) {
                is Painter -> Icon(painter = startIcon, contentDescription = null)
                is ImageVector -> Icon(imageVector = startIcon, contentDescription = null)
            }

            Slider(
                value = value,
                onValueChange = {
                    if (!isEditing.isEditing) {
                        // The flag is set before the callback, so a recomposition triggered by
                        // that callback still sees the drag as in progress.
                        isEditing.isEditing = true
                        onEditingSettingChange(true)
                    }

                    onValueChange(it)
                },
                enabled = enabled,
                modifier = Modifier.weight(1f),
                valueRange = valueRange,
                onValueChangeFinished = {
                    isEditing.isEditing = false
                    onEditingSettingChange(false)
                }
            )

            // This check follows the same Painter or ImageVector rule as the start icon.
            when (endIcon) {
                is Painter -> Icon(painter = endIcon, contentDescription = null)
                is ImageVector -> Icon(imageVector = endIcon, contentDescription = null)
            }

            // A null autoEnabled hides the label. True shows it green with no decoration, and
            // false shows it gray with a strike-through.
            if (autoEnabled != null) {
                Text(
                    text = stringResource(R.string.auto),
                    modifier = Modifier.padding(start = 10.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        textDecoration = if (autoEnabled) TextDecoration.None else TextDecoration.LineThrough,
                    ),
                    color = if (autoEnabled) Color.Green else Color.Gray,
                )
            }
        }
    }
}

/**
 * Helper function to show a title for a value slider and information about
 * what it is for.
 * @param titleRes resource for the slider's title.
 * @param helpRes resource for the slider's description.
 */
@Composable
fun SliderTitleWithHelp(
    titleRes: Int,
    helpRes: Int,
) {
    // The context is used to resolve both the button title and the dialog texts from the given
    // resource ids.
    val context = LocalContext.current

    val showHelp = remember { mutableStateOf(false) }

    // Tapping the title button only raises the showHelp flag. The 15 dp offset shifts where the
    // button is drawn without changing the space it takes in the layout.
    Button(
        onClick = { showHelp.showHelp = true },
        modifier = Modifier.offset(y = 15.dp),
        shape = ButtonDefaults.outlinedShape,
        colors = ButtonDefaults3.tintedButtonColors(),
    ) {
        Text(
            context.getString(titleRes),
        )

        Spacer(modifier = Modifier.width(8.dp))

        Icon(
            painterResource(R.drawable.help),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }

    // The dialog is composed only while the flag is true, so setting the flag to false removes the
    // dialog on the next recomposition.
    if (showHelp.showHelp) {
        GenericDialog(
            title = context.getString(titleRes),
            text = context.getString(helpRes),
            actions = listOf {
                // OK is the only action, and it closes the dialog by clearing the flag.
                GenericDialogAction(
                    stringResource(R.string.ok),
                    {
                        showHelp.showHelp = false
                    },
                )
            },
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        )
    }
}

/**
 * The private extension properties below give each remembered state a descriptive name; they only
 * forward to value or floatValue, so reads during composition still subscribe to changes.
 */
private var MutableState<Boolean>.autoLighting
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<Boolean>.isEditing
    get() = value
    set(value) {
        this.value = value
    }

private var MutableState<Boolean>.showHelp
    get() = value
    set(value) {
        this.value = value
    }

/**
 * This name refers to the stored model lighting value, which the lighting slider displays as 50
 * minus this value.
 */
private var MutableFloatState.invertedSurfaceLighting
    get() = floatValue
    set(value) {
        floatValue = value
    }

private var MutableFloatState.textureScale
    get() = floatValue
    set(value) {
        floatValue = value
    }

/**
 * This property holds rotation in the slider's own units within -90..90, and setting it triggers
 * recomposition like any float state write.
 */
private var MutableFloatState.textureRotation
    get() = floatValue
    set(value) {
        floatValue = value
    }
