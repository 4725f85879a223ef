/*
 * Shows a row of closest-match swatch colours, or a prompt to pick a swatch when there are none,
 * with an info icon below it that opens a help popup. Each swatch tile draws its colour, an
 * optional page label and, when a delta E is present, a rating badge. Tapping a tile selects it
 * through onSwatchColorClick, unless its delta E is high, in which case a dialog is shown first.
 * Popup and dialog visibility live in remembered MutableState flags. The small private helpers at
 * the end set and clear these flags, and each one clears its flag before running the caller's
 * callback.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.renrito.nipponpaintcolourcreations.R

@Composable
public fun ClosestSwatchColorsView(
    modifier: Modifier = Modifier.fillMaxWidth().height(120.dp),
    enabled: Boolean,
    list: List<SampleRecord>?,
    onSwatchColorClick: (Long) -> Unit,
    onClickSelectMoreSwatches: () -> Unit,
) {
    // Remembered so the help popup's visibility survives recomposition; openPopup sets it and
    // closePopup clears it.
    var showExplanation: MutableState<Boolean> = remember { mutableStateOf(false) }
    // The z index of 2 draws this column above siblings in the same parent that use a lower z
    // index.
    Column(
        modifier = modifier.withVisibility(enabled).zIndex(2f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Weight 1 gives the row all the column height left over after the info icon.
        Row(modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // A null list and an empty list both show the prompt, and the two weighted spacers on
            // either side centre the text and icon horizontally.
            if (list == null || list.isEmpty()) {
                Spacer(modifier = Modifier.weight(1f))
                Text(stringResource(R.string.select_a_swatch_for_color_search))
                Icon(
                    painter = painterResource(R.drawable.ic_config_swatches),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.onSurface
                )
                Spacer(modifier = Modifier.weight(1f))
            } else {
                // Every swatch gets an equal weighted share of the row, so three swatches each
                // take a third of the width minus the 8 dp gaps. The test tag carries the list
                // index, for example extracted_color_0.
                list.forEachIndexed { index, it ->
                    Box(
                        modifier = Modifier.weight(1f).testTag("extracted_color_$index"),
                        contentAlignment = Alignment.TopStart
                    ) {
                        SwatchColorWithDeltaE(
                            it,
                            { id -> invokeLongCallback(onSwatchColorClick, id) },
                            onClickSelectMoreSwatches
                        )
                    }
                }
            }
        }
        // The icon sits under the swatch row at the start edge, and tapping it sets the popup
        // flag.
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
                .padding(top = 4.dp)
                .clickable { openPopup(showExplanation) },
            tint = MaterialTheme.colorScheme.primary
        )
    }
    // The popup is composed only while the flag is true. Both its dismiss action and its
    // select-more action clear the flag before anything else.
    if (showExplanation.value) {
        ClosestColorsHelpView(
            onDismissRequest = { closePopup(showExplanation) },
            onClickSelectMoreSwatches = { closePopupAndRun(showExplanation, onClickSelectMoreSwatches) }
        )
    }
}

@Composable
private fun SwatchColorWithDeltaE(
    swatchColor: SampleRecord,
    onSwatchColorClick: (Long) -> Unit,
    onClickSelectMoreSwatches: () -> Unit
) {
    // Each tile owns its own dialog flag, so one swatch's dialog opens independently of the
    // others.
    var showDeltaEExplanation: MutableState<Boolean> = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier.clickable(interactionSource = null, indication = null) {
            onSwatchTapped(swatchColor, showDeltaEExplanation, onSwatchColorClick)
        },
        contentAlignment = Alignment.TopStart
    ) {
        // A tile with a page number gets a label built from the page string resource and the
        // number, such as "Page: 12"; a tile without one gets no label argument.
        if (swatchColor.page == null) {
            ColorView(
                swatchColor = swatchColor.swatch,
                title = swatchColor.name
            )
        } else {
            ColorView(
                swatchColor = swatchColor.swatch,
                title = swatchColor.name,
                subtitle = "${stringResource(R.string.page)}: ${swatchColor.page}"
            )
        }
        // The badge appears only when deltaE is non-null and is pinned to the tile's bottom-start
        // corner.
        swatchColor.deltaE?.let {
            DeltaEWithStars(
                deltaE = it,
                color = swatchColor.rating,
                modifier = Modifier.align(Alignment.BottomStart)
                    .padding(
                        start = 4.dp,
                        top = 0.dp,
                        end = 3.dp,
                        bottom = 3.dp
                    )
            )
        }
    }
    // Every dialog action hides the dialog, and the use action then selects this tile's swatchId.
    if (showDeltaEExplanation.value) {
        ColorToDissimilarDialog(
            swatchColor = swatchColor,
            onDismissRequest = { hideDeltaEInfo(showDeltaEExplanation) },
            onSwatchColorClick = { clickedId -> hideDeltaEAndSelect(showDeltaEExplanation, onSwatchColorClick, swatchColor, clickedId) },
            onClickSelectMoreSwatches = { hideDeltaEAndRun(showDeltaEExplanation, onClickSelectMoreSwatches) },
        )
    }

}

// A swatch that differs too much (delta E above 10) asks for confirmation before it is selected.
private fun onSwatchTapped(
    swatchColor: SampleRecord,
    showDeltaEExplanation: MutableState<Boolean>,
    onSwatchColorClick: (Long) -> Unit
) {
    // When deltaE is null, the tap selects directly. Because the test is
    // strictly greater, a deltaE of 10.0 selects directly while 10.5 opens the dialog.
    swatchColor.deltaE.let {
        if (it != null && it > 10.0) {
            showDeltaEExplanation.value = true
        } else {
            onSwatchColorClick.invoke(swatchColor.id)
        }
    }
}

private fun hideDeltaEInfo(showDeltaEExplanation: MutableState<Boolean>) {
    showDeltaEExplanation.value = false
}

private fun hideDeltaEAndSelect(
    showDeltaEExplanation: MutableState<Boolean>,
    onSwatchColorClick: (Long) -> Unit,
    swatchColor: SampleRecord,
    clickedId: Long
) {
    // The dialog flag is cleared before the selection callback runs.
    showDeltaEExplanation.value = false
    onSwatchColorClick.invoke(swatchColor.id)
}

private fun hideDeltaEAndRun(showDeltaEExplanation: MutableState<Boolean>, onClickSelectMoreSwatches: () -> Unit) {
    // The flag is cleared first, so the dialog is gone by the time the caller's select-more action
    // runs.
    showDeltaEExplanation.value = false
    onClickSelectMoreSwatches.invoke()
}

private fun openPopup(explain: MutableState<Boolean>) {
    explain.value = true
}

private fun closePopup(explain: MutableState<Boolean>) {
    explain.value = false
}

private fun closePopupAndRun(explain: MutableState<Boolean>, onClickSelectMoreSwatches: () -> Unit) {
    explain.value = false
    onClickSelectMoreSwatches.invoke()
}

/**
 * Forwards the id unchanged; each swatch tile receives this call as its click lambda.
 */
private fun invokeLongCallback(onSwatchColorClick: (Long) -> Unit, id: Long) {
    onSwatchColorClick.invoke(id)
}
