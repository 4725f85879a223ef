/*
 * Renders two swatch pickers as lazy lists. One is a multi-select list that marks swatches for
 * search; the other is a single-select list that picks the displayed swatch and a favorite.
 * Tapping a row for a swatch in the Shop status starts a purchase activity through an
 * activity-result launcher instead of selecting it. A successful result carrying a nonzero
 * purchased ID is then fed back into the same selection callback. Selection itself lives with the
 * caller: these composables read the passed UI state and report taps through callbacks. In the
 * multi-select list, a shared Boolean state is flipped after every tap or purchase, and each flip
 * both re-keys the rows and reruns the count of enabled and selected swatches.
 */
package com.renrito.colorcatch.colordesign.presentation.components.swatchsettings

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckBox
import androidx.compose.material.icons.rounded.Square
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.presentation.components.SwatchBuyActivity
import com.renrito.nipponpaintcolourcreations.R
import unnamed.GenericDialog
import unnamed.GenericDialogAction
import unnamed.SwatchUiState

/**
 * Default callbacks let either list be shown without wiring selection; taps on selectable rows
 * then report nowhere, though Shop rows still launch the purchase activity.
 */
private fun onMultipleSelectNoOp(swatchId: Long, selected: Boolean) {}
private fun onToggleAllNoOp() {}
private fun onSingleSelectNoOp(swatchId: Long, favorite: Boolean, purchased: Boolean) {}

/**
 * Lists swatches with checkbox icons taken from each swatch's isSelectedForSearch, so the icons
 * change only when the caller passes new UI state; this composable itself keeps just the counts
 * behind the all-swatches row.
 */
@Composable
fun SwatchesSettingsMultipleSelect(
    swatchesUIState: List<SwatchUiState>,
    onMultiSelect: (Long, Boolean) -> Unit = ::onMultipleSelectNoOp,
    onToggleAll: () -> Unit = ::onToggleAllNoOp,
) {
    val context = LocalContext.current

    // Always flipped, never set to a fixed value: after each row tap, each all-swatches tap and
    // each successful purchase. Only the change matters, because the value serves as the
    // LaunchedEffect key and inside the lazy item keys.
    val expandedSwatches: MutableState<Boolean> = remember { mutableStateOf(false) }

    // The purchase activity reports back through this launcher; only RESULT_OK carrying a
    // purchased ID leads to a selection.
    val startForResult = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing intent and a missing extra both fall back to 0L, so 0 is treated as no
            // purchase and a swatch ID of 0 can never be reported this way.
            val swatchID = result.data?.getLongExtra(
                "swatchIDPurchased",
                0L
            ) ?: 0L
            if (swatchID != 0L) {
                // The purchased swatch is reported with true, whereas a plain row tap reports
                // false; the flip that follows reruns the counts below.
                onMultiSelect(swatchID, true)
                expandedSwatches.value = !expandedSwatches.value
            }
        }
    }

    // Compose state for allowing toggle-all
    val canToggleAll = remember { mutableStateOf(false) }

    // Derived state for whether all enabled swatches are selected
    val areAllSelected = remember { mutableStateOf(false) }

    // Recompute selection state whenever expandedSwatches flips or a swatch's enabled or selected
    // state changes (SwatchUiState's equals ignores both)
    LaunchedEffect(expandedSwatches.value, swatchesUIState.map { it.isEnabled to it.isSelectedForSearch }) {
        // Compute directly from list
        var enabledCount = 0
        // Only enabled swatches take part, so a selected but disabled swatch adds to neither
        // count. Example: four swatches, three of them enabled and two of those selected, gives
        // enabledCount 3 and selectedCount 2.
        var selectedCount = 0
        swatchesUIState.forEach { sw ->
            if (sw.isEnabled) {
                enabledCount++
                if (sw.isSelectedForSearch) {
                    selectedCount++
                }
            }
        }

        // With that example, canToggleAll is true and areAllSelected is false. A single enabled
        // swatch hides the all-swatches row. With none enabled, both counts are 0, so
        // areAllSelected is true while the row stays hidden. A new swatchesUIState on its own also
        // reruns this count when an enabled or selected state differs.
        canToggleAll.value = enabledCount > 1
        areAllSelected.value = (enabledCount == selectedCount)
    }

    LazyColumn(
        modifier = Modifier
            .padding(8.dp),
        contentPadding = PaddingValues(bottom = 24.dp),
    ) {

        item(key = "title") {
            // The title is centered by equal-weight spacers on both sides.
            Row(
                modifier = Modifier
                    .padding(vertical = 8.dp)
            ) {
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.swatches),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }

        // "All swatches" toggle
        if (canToggleAll.value) {
            // Putting the flip value in the key gives this row a new identity on every flip, so it
            // is composed afresh rather than reused.
            item(key = "toggle_all_${expandedSwatches.value}") {
                // Receives the same MutableState objects, so its tap flips the shared state
                // directly and its checkbox reads areAllSelected as the effect updates it.
                AllSwatchesToggleRow(
                    onClick = onToggleAll,
                    canToggle = expandedSwatches,
                    allSelected = areAllSelected
                )
            }
        }

        // Keys pair swatchId with the flip value. For example, (12, false) becomes (12, true)
        // after a tap, so every row counts as new after each flip. Swatch IDs must be unique
        // within the list for the keys to stay distinct.
        items(
            count = swatchesUIState.size,
            key = { index ->
                swatchesUIState[index].swatchId to expandedSwatches.value
            }
        ) { index ->
            SwatchItem(
                swatch = swatchesUIState[index],
                context = context,
                launcher = startForResult,
                onMultiSelect = onMultiSelect,
                canToggle = expandedSwatches
            )
        }
    }
}

/**
 * The checkbox shown comes only from allSelected. A tap calls onClick before flipping the shared
 * state, so the counts rerun after the caller has been told.
 */
@Composable
private fun LazyItemScope.AllSwatchesToggleRow(
    onClick: () -> Unit,
    canToggle: MutableState<Boolean>,
    allSelected: MutableState<Boolean>,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(8.dp)
            .clickable {
                onClick()
                canToggle.value = !canToggle.value
            }
    ) {
        if (allSelected.value) {
            Icon(
                imageVector = Icons.Rounded.CheckBox,
                contentDescription = "Selected swatch",
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        } else {
            Icon(
                imageVector = Icons.Rounded.Square,
                contentDescription = "Deselected swatch",
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        Text(text = LocalContext.current.getString(R.string.all_swatches))
        // The trailing weighted spacer takes whatever width the row has left after the icon and
        // label.
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * The LazyItemScope receiver and the canToggle parameter tell this multi-select row apart from the
 * single-select SwatchItem overload further down.
 */
@Composable
private fun LazyItemScope.SwatchItem(
    swatch: SwatchUiState,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    onMultiSelect: (Long, Boolean) -> Unit,
    canToggle: MutableState<Boolean>,
) {
    // Shop swatches open SwatchBuyActivity with their ID under the swatchID extra. ActivateFromWeb
    // and Enabled swatches report the tap with false and flip the shared state. For any other
    // status the tap does nothing.
    val onClick: () -> Unit = {
        val status = swatch.status
        if (status == Swatch.Status.Shop.value) {
            launcher.launch(
                Intent(context, SwatchBuyActivity::class.java).putExtra(
                    "swatchID",
                    swatch.swatchId
                )
            )
        } else if (status == Swatch.Status.ActivateFromWeb.value || status == Swatch.Status.Enabled.value) {
            onMultiSelect(swatch.swatchId, false)
            canToggle.value = !canToggle.value
        }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(8.dp)
            .clickable { onClick() }
    ) {
        // Shop swatches get an empty slot of the same size as a checkbox (10 dp end padding plus
        // 24 dp), so their names line up with the other rows.
        if (swatch.status == Swatch.Status.Shop.value) {
            Spacer(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(24.dp)
            )
        } else {
            // For every non-Shop status the checkbox follows isSelectedForSearch, even when that
            // status makes the tap do nothing.
            if (swatch.isSelectedForSearch) {
                Icon(
                    imageVector = Icons.Rounded.CheckBox,
                    contentDescription = "Selected swatch",
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .size(24.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            } else {
                Icon(
                    imageVector = Icons.Rounded.Square,
                    contentDescription = "Deselected swatch",
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .size(24.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }

        // The weighted inner row takes the remaining width and places the buy pill directly after
        // the name for Shop swatches.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.weight(1f)
        ) {
            Text(text = swatch.swatchName)
            if (swatch.status == Swatch.Status.Shop.value) {
                Spacer(modifier = Modifier.size(8.dp))
                BuyPill(
                    text = stringResource(R.string.buy),
                )
            }
        }
    }
}

/**
 * Marks the swatch whose ID equals selectedSwatchId with a check icon and the one equal to
 * favoriteSwatchId with a filled star. Both IDs come from the caller, which updates them in
 * response to onSelect.
 */
@Composable
fun SwatchesSettingsSingleSelect(
    swatchesUIState: List<SwatchUiState>,
    selectedSwatchId: Long,
    favoriteSwatchId: Long,
    onSelect: (Long, Boolean, Boolean) -> Unit = ::onSingleSelectNoOp,
) {
    val context = LocalContext.current

    // Controls the favorite help dialog: the help row sets it true, and the dialog's OK button
    // sets it false.
    var showHelp by remember { mutableStateOf(false) }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // As in the multi-select launcher, 0L stands for no purchase.
            val swatchID = result.data?.getLongExtra(
                "swatchIDPurchased",
                0L
            ) ?: 0L
            if (swatchID != 0L) {
                // A purchased swatch is reported as a selection, not as a favorite, with the buy
                // flag set.
                onSelect(swatchID, /* favorite = */false, /* buy = */true)
            }
        }
    }

    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 8.dp),
        contentPadding = PaddingValues(bottom = 24.dp),
    ) {
        item(key = "title") {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .padding(vertical = 8.dp)
            ) {
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = context.getString(R.string.displayed_swatch),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }

        // Keys are swatch IDs alone, so rows are kept across recompositions and IDs must be
        // unique. contentType returns null for every row, which puts all rows in one type.
        items(
            count = swatchesUIState.size,
            key = { index ->
                swatchesUIState[index].swatchId
            },
            contentType = {
                null
            }
        ) { index ->
            SwatchItem(
                swatch = swatchesUIState[index],
                context = context,
                launcher = launcher,
                onSelect = onSelect,
                selectedSwatchId = selectedSwatchId,
                favoriteSwatchId = favoriteSwatchId,
            )
        }

        item(key = "favorite_help") {
            // The whole footer row is clickable, and its only effect is opening the help dialog.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .padding(start = 8.dp, top = 24.dp, end = 8.dp, bottom = 24.dp)
                    .clickable {
                        showHelp = true
                    },
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // The filled star character here matches the marker drawn on the favorite swatch's
                // row.
                Text(
                    text = "\u2605 ${context.getString(R.string.favorite_swatch)}",
                    modifier = Modifier.height(24.dp),
                    textAlign = TextAlign.Center,
                )
                Icon(
                    painter = painterResource(id = R.drawable.rounded_help_24),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }

    // The dialog sits outside the LazyColumn, so scrolling does not affect it, and it leaves the
    // composition as soon as showHelp turns false.
    if (showHelp) {
        GenericDialog(
            title = context.getString(R.string.favorite_swatch),
            text = context.getString(R.string.the_favorite_swatch_is_the_swatch_that_will_be_displayed_at_first_every_time_you_want_to_create_a_new_color_palette),
            actions = listOf {
                GenericDialogAction(
                    text = stringResource(R.string.ok),
                    onClick = { showHelp = false }
                )
            },
            dismissOnClickOutside = true,
            dismissOnBackPress = true,
            onDismiss = { showHelp = false },
        )
    }
}

/**
 * In this single-select row, the main tap selects the swatch or starts a purchase, and a separate
 * star tap sets the favorite.
 */
@Composable
private fun SwatchItem(
    swatch: SwatchUiState,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    onSelect: (Long, Boolean, Boolean) -> Unit,
    selectedSwatchId: Long,
    favoriteSwatchId: Long,
) {
    // Uses the same status dispatch as the multi-select row, but a selectable swatch is reported
    // with favorite and buy both false, and no shared state is flipped.
    val onClick: () -> Unit = {
        val status = swatch.status
        if (status == Swatch.Status.Shop.value) {
            launcher.launch(
                Intent(context, SwatchBuyActivity::class.java).putExtra(
                    "swatchID",
                    swatch.swatchId
                )
            )
        } else if (status == Swatch.Status.ActivateFromWeb.value || status == Swatch.Status.Enabled.value) {
            onSelect(swatch.swatchId, /* favorite = */false, /* buy = */false)
        }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(8.dp)
            .clickable { onClick() }
    ) {
        if (swatch.status == Swatch.Status.Shop.value) {
            Spacer(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(24.dp)
            )
        } else {
            // The check appears only when the swatch is enabled and also matches selectedSwatchId,
            // so a selected but disabled swatch shows an empty slot.
            if (swatch.isEnabled && swatch.swatchId == selectedSwatchId) {
                Icon(
                    painter = painterResource(id = R.drawable.baseline_check_circle_outline_24),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .size(24.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            } else {
                Spacer(
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .size(24.dp)
                )
            }
        }

        // The end padding keeps the name and pill clear of the star that follows for enabled
        // swatches.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .padding(end = 8.dp)
                .weight(1f),
        ) {
            Text(text = swatch.swatchName)
            if (swatch.status == Swatch.Status.Shop.value) {
                Spacer(modifier = Modifier.size(8.dp))
                BuyPill(
                    text = stringResource(R.string.buy),
                )
            }
        }

        // Disabled swatches stop here, so they show no star and cannot be made favorite from this
        // row.
        if (!swatch.isEnabled) return@Row

        // The current favorite shows a filled star with no click handler. Every other enabled
        // swatch shows a hollow star with its own click handler.
        if (favoriteSwatchId == swatch.swatchId) {
            Text(
                text = "\u2605",
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(24.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
            )
        } else {
            Text(
                text = "\u2606",
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(24.dp)
                    .clickable {
                        // This clickable sits inside the row's clickable, so a tap on the star is
                        // consumed here and does not also run the row's onClick.
                        onSelect(swatch.swatchId, /* favorite = */true, /* buy = */false)
                    },
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}

/**
 * A small filled label placed after the name of a swatch that must be bought.
 */
@Composable
private fun BuyPill(
    modifier: Modifier = Modifier,
    text: String = "buy",
) {
    val tint = MaterialTheme.colorScheme.primary
    // The modifier order matters. The first padding is an outer gap from the name, clip and
    // background then paint the pill, and the last padding is the inner space around the text. A
    // 999 dp corner radius is larger than half the pill's height, so both ends come out fully
    // round.
    Text(
        text = text,
        modifier = modifier
            .padding(start = 10.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(tint)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
    )
}
