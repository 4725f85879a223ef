/*
 * Compose pieces for a painting tool bar: a row of tool buttons, a button that closes a polygon,
 * an erase-mode toggle, a line-width slider with a multiplier badge, and a magic-wand level
 * slider. Callers pass in MutableState holders, and the composables write to them directly before
 * calling the matching callback, so a callback always sees the new value. Most pieces are RowScope
 * extensions sized with weight, so they must sit inside a Row and share its width by weight. For
 * example, erase toggle 1, slider 4 and badge 1 give a 1:4:1 split.
 */
package com.renrito.colorcatch.painting.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.renrito.nipponpaintcolourcreations.R

import java.util.Locale

import unnamed.ButtonDefaults3

/**
 * Shows the selected tool's icon and label as a 40dp-high outlined button that takes weight 3 in
 * the row. It is clickable only while canClosePolygon is true.
 */
@Composable
fun RowScope.PolygonCloseButton(
    canClosePolygon: MutableState<Boolean>,
    selectedTool: MutableIntState,
    onPolygonClose: () -> Unit,
) {
    Box(
        Modifier
            .weight(3f)
            .height(32.dp + 8.dp)
            .fillMaxHeight(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Button(
            onClick = { onPolygonClose() },
            enabled = canClosePolygon.value,
            shape = ButtonDefaults.outlinedShape,
            colors = ButtonDefaults3.primaryContainerButtonColors(),
        ) {
            // The selected tool must have an icon, because a null iconRes throws a
            // NullPointerException at the non-null assertion.
            val iconRes = PaintingTools.fromId(selectedTool.intValue).iconRes()!!

            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = PaintingTools.fromId(selectedTool.intValue).label(LocalContext.current)
            )
        }
    }
}

/**
 * Lays out three pieces in the caller's row: the erase toggle at weight 1, the slider at weight 4
 * and the value badge at weight 1, for six weight units in all. Both state holders are written
 * here before their callbacks run.
 */
@Composable
fun RowScope.RemoveLayerAndLineWidthSlider(
    lineWidth: MutableState<Float>,
    eraseSelectedColorOnly: MutableState<Boolean>,
    onChangeEraseSetting: (Boolean) -> Unit,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
) {
    EraseSelectedColorOnlyButton(
        eraseSelectedColorOnly = eraseSelectedColorOnly,
        onChangeEraseSetting = onChangeEraseSetting
    )
    LineWidthFactorSlider(
        lineWidthFactor = lineWidth,
        onValueChange = onValueChange,
        onValueChangeFinished = onValueChangeFinished,
    )
}

/**
 * Shows one square button for each tool except DISABLED and highlights the button whose id equals
 * selectedTool. A click stores the new id in selectedTool and then calls onSelectTool with the
 * same id.
 */
@Composable
fun ToolsRow(
    buttonSize: Dp = 32.dp,
    selectedTool: MutableIntState,
    onSelectTool: (Int) -> Unit = { },
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 16.dp,
    spacing: Dp = 12.dp,
) {
    val contentPadding = PaddingValues(4.dp)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(buttonSize)
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This spacer and the one at the end have equal weight, so they split the leftover width
        // and centre the buttons. If the buttons fill the row, both spacers shrink to zero.
        Spacer(modifier = Modifier.weight(1f))
        val tools = PaintingTools.allTools().filter { it != PaintingTools.DISABLED }
        tools.forEach {
            // Tools are matched by id, so two tools with the same id would both show as selected.
            val isSelectedTool = it.id == selectedTool.intValue

            // The selected tool is drawn as filled primary with an onPrimary icon. The other tools
            // get a nearly transparent primaryContainer background (alpha 0.1) with a
            // primary-coloured icon.
            val colors = ButtonDefaults.buttonColors(
                containerColor = if (isSelectedTool) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.1f),
                contentColor = if (isSelectedTool) MaterialTheme.colorScheme.onPrimary
                else MaterialTheme.colorScheme.primary,
            )

            val shape = RoundedCornerShape(6.dp)

            Button(
                onClick = {
                    selectedTool.intValue = it.id
                    onSelectTool(it.id)
                },
                modifier = Modifier
                    .size(buttonSize),
                shape = shape,
                colors = colors,
                contentPadding = contentPadding,
            ) {
                // A tool without an icon still gets a button, but it is empty and has no content
                // description.
                it.iconRes()?.let { iconRes ->
                    Icon(
                        painter = painterResource(id = iconRes),
                        contentDescription = it.label(LocalContext.current),
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Toggles whether erasing affects only the selected colour or all colours, and swaps the icon to
 * match the current value. The toggle takes weight 1 and aligns to the bottom start of its 40dp
 * slot.
 */
@Composable
fun RowScope.EraseSelectedColorOnlyButton(
    eraseSelectedColorOnly: MutableState<Boolean>,
    onChangeEraseSetting: (Boolean) -> Unit
) {
    Box(
        Modifier
            .weight(1f)
            .height(32.dp + 8.dp)
            .fillMaxHeight(),
        contentAlignment = Alignment.BottomStart
    ) {
        // The value is flipped first, so the callback receives the new setting, not the old one.
        IconButton(
            onClick = {
                eraseSelectedColorOnly.value = !eraseSelectedColorOnly.value
                onChangeEraseSetting(eraseSelectedColorOnly.value)
            },
        ) {
            Box(
                modifier = Modifier
                    .size(32.dp + 8.dp)
                    .background(
                        MaterialTheme.colorScheme.primaryContainer,
                        CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painterResource(id = if (eraseSelectedColorOnly.value) R.drawable.erase_only_selected_24px else R.drawable.erase_all_24px),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * A weight-1 spacer followed by a weight-4 box leaves the wand slider in the right four fifths of
 * the row. The level is a plain Int, so the shown value changes only when the caller recomposes
 * with a new level.
 */
@Composable
fun RowScope.MagicWandLevelSlider(
    level: Int,
    onChangeLevel: (Int, Boolean) -> Unit,
) {
    Spacer(modifier = Modifier.weight(1f))
    Box(
        Modifier
            .weight(4f)
            .fillMaxWidth(), contentAlignment = Alignment.BottomCenter
    ) {
        // Sets the allowed level range to 1..275, inclusive at both ends.
        MagicWandSlider(
            initialValue = level,
            onValueChange = onChangeLevel,
            valueRange = 1..275
        )
    }
}

/**
 * Edits a line-width multiplier between 0.5 and 2 and shows it as a badge beside the slider.
 */
@Composable
fun RowScope.LineWidthFactorSlider(
    lineWidthFactor: MutableState<Float>,
    onValueChange: (Float) -> Unit = { },
    onValueChangeFinished: () -> Unit = { },
) {
    Box(
        Modifier
            .weight(4f)
            .height(32.dp + 8.dp)
            .fillMaxSize(), contentAlignment = Alignment.BottomCenter
    ) {
        // The slider writes every drag step to the state and to onValueChange.
        // onValueChangeFinished runs once, when the drag or tap ends.
        Slider(
            value = lineWidthFactor.value,
            onValueChange = {
                lineWidthFactor.value = it

                onValueChange(it)
            },
            valueRange = 0.5f..2f,
            onValueChangeFinished = { onValueChangeFinished() },
        )
    }
    Box(
        Modifier
            .weight(1f)
            .height(32.dp + 8.dp)
            .fillMaxHeight(), contentAlignment = Alignment.BottomEnd
    ) {
        Box(
            modifier = Modifier
                .padding(start = 8.dp)
                .size(32.dp + 8.dp)
                .background(
                    MaterialTheme.colorScheme.primaryContainer,
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The badge rounds to one decimal place using the device locale. For example, 1.87
            // shows as "x1.9", or as "x1,9" in locales that use a decimal comma.
            Text(
                text = "x${
                    String.format(
                        Locale.getDefault(),
                        "%.1f",
                        lineWidthFactor.value
                    )
                }",
                style = MaterialTheme.typography.labelLarge,
                color = Color.Black,
                maxLines = 1
            )
        }
    }
}
