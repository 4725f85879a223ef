/*
 * Shows a read-only text field holding the label of the selected key, and on tap opens a popup
 * that lists every label in the map's iteration order. Tapping a row reports that row's key
 * through onValueChange and closes the popup. Two pieces of state are created here and passed
 * down: the expanded flag, which the rows clear, and the list scroll state, which an effect uses
 * to bring the selected row into view each time the popup opens.
 */
package com.renrito.core.standardui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

@Composable
fun DropdownMenuField(
    selectedKey: String,
    label: String,
    items: Map<String, String>,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    readOnly: Boolean = true
) {
    // The MutableState object itself is kept so it can be handed to the rows, which close the
    // popup by writing expanded.value; the delegated var below reads and writes the same state.
    val expandedState = remember { mutableStateOf(false) }
    var expanded by expandedState
    val listState = rememberLazyListState()

    val itemKeys = items.keys.toList()

    // Scroll the list to the selected entry whenever the popup opens
    LaunchedEffect(expanded) {
        if (expanded) {
            // Key-set order matches itemKeys, so this index is the LazyColumn item index; a
            // missing key gives -1 and no scroll happens.
            val index = items.keys.indexOf(selectedKey)
            if (index >= 0) {
                listState.scrollToItem(index)
            }
        }
    }

    // selectedKey must be a key of items, otherwise this throws NullPointerException.
    val selectedLabel = items[selectedKey]!!

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The empty onValueChange means typing never changes the value; changes arrive only from
        // row clicks in the popup.
        OutlinedTextField(
            value = selectedLabel,
            onValueChange = { },
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = true },
            enabled = enabled,
            readOnly = readOnly,
            label = { Text(label) }
        )

        // Removing the Popup when expanded turns false also disposes its list, and the effect
        // above runs again but does nothing while closed.
        if (expanded) {
            Popup(
                alignment = Alignment.TopStart,
                offset = IntOffset(0, 0),
                onDismissRequest = { expanded = false },
                properties = PopupProperties(focusable = true, dismissOnClickOutside = true)
            ) {
                DropdownSurface(listState, itemKeys, onValueChange, items, selectedLabel, expandedState)
            }
        }
    }
}

@Composable
private fun DropdownSurface(
    listState: LazyListState,
    itemKeys: List<String>,
    onValueChange: (String) -> Unit,
    items: Map<String, String>,
    selectedLabel: String?,
    expanded: MutableState<Boolean>
) {
    // Height is capped at 480 dp (10 × 48 dp); longer lists scroll within the LazyColumn instead
    // of growing the surface.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .heightIn(max = 48.dp * 10),
        shape = RoundedCornerShape(8.dp),
        shadowElevation = 4.dp,
        color = MaterialTheme.colorScheme.surfaceContainerHigh
    ) {
        DropdownList(listState, itemKeys, onValueChange, items, selectedLabel, expanded)
    }
}

@Composable
private fun DropdownList(
    listState: LazyListState,
    itemKeys: List<String>,
    onValueChange: (String) -> Unit,
    items: Map<String, String>,
    selectedLabel: String?,
    expanded: MutableState<Boolean>
) {
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxWidth()
    ) {
        buildDropdownItems(itemKeys, onValueChange, expanded, items, selectedLabel)
    }
}

/**
 * Emits one lazy item per key, each a clickable row followed by a divider, so the last row also
 * gets a divider.
 */
private fun LazyListScope.buildDropdownItems(
    itemKeys: List<String>,
    onValueChange: (String) -> Unit,
    expanded: MutableState<Boolean>,
    items: Map<String, String>,
    selectedLabel: String?
) = this.items(itemKeys) { key ->
    val item = items[key]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The key is reported before the popup closes, so the caller's state update
                // happens in the same click.
                onValueChange(key)
                expanded.value = false
            }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The lookup is nullable only through Map.get's return type; the keys come from the same
        // map, so a label is found.
        item.takeIf { itemKey -> itemKey != null }?.let { itemText ->
            Text(
                text = itemText,
                style = if (itemText == selectedLabel) {
                    MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold)
                } else {
                    MaterialTheme.typography.bodyLarge
                }
            )
        }
    }
    HorizontalDivider(
        modifier = Modifier
            .height(0.5.dp)
            .fillMaxWidth()
    )
}
