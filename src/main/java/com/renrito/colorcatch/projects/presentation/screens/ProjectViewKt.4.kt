/*
 * Compose pieces for a project screen, plus small helpers that serve its dialogs and rows. Two
 * grid items render the project's date from ProjectUiState and an editable name field. The name
 * field reads its text from a shared MutableState and sends each edit and the Done key to helper
 * functions. The remaining top-level functions either flip the MutableState flags they receive or
 * pass their arguments, including Composer and changed values, unchanged to other functions.
 */
package com.renrito.colorcatch.projects.presentation.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel
import com.renrito.core.location.data.models.Location
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import unnamed.ProjectUiState
import unnamed.ProjectViewSingletons

// Grid item showing the project's date, centered and followed by bottom spacing.
@Composable
fun ProjectDateItem(
    uiState: ProjectUiState,
    scope: LazyGridItemScope
) {
    // The 50dp bottom padding sets this item apart from the grid items that follow it.
    Row(
        modifier = Modifier
            .padding(bottom = 50.dp)
            .fillMaxWidth()
    ) {
        // A new formatter is built on each composition and uses the device's default locale. The
        // pattern gives the day, the short month name, a four-digit year, the quoted literal "at",
        // then 24-hour hours and minutes.
        Text(
            text = SimpleDateFormat(
                "d MMM yyyy 'at' HH:mm",
                Locale.getDefault()
            ).format(uiState.date),
            modifier = Modifier
                .fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}

// Grid item holding the single-line project name field.
@Composable
fun NameFieldItem(
    controller: SoftwareKeyboardController?,
    manager: FocusManager,
    onNameChange: (String) -> Unit,
    stateText: MutableState<String>,
    scope: LazyGridItemScope
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // The field shows whatever the shared state holds, so its text comes only from stateText
        // and not from any local copy.
        val text = getStateText(stateText)

        // With the Done action the keyboard shows a Done key, and pressing it fires the onDone
        // handler defined next.
        val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        // The handler passes the controller, the focus manager and the KeyboardActionScope
        // receiver (this) to onKeyboardDone.
        val keyboardActions = KeyboardActions(
            onDone = {
                onKeyboardDone(controller, manager, this)
            }
        )
        // Every edit goes to onNameChanged along with the callback and stateText. The field is
        // single-line with a fixed 60dp height, and its clickable modifier runs doNothing.
        OutlinedTextField(
            value = text,
            onValueChange = { onNameChanged(onNameChange, stateText, it) },
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .clickable(onClick = ::doNothing),
            enabled = true,
            readOnly = false,
            label = ProjectViewSingletons.projectNameText,
            placeholder = ProjectViewSingletons.projectNameTitle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedPlaceholderColor = MaterialTheme.colorScheme.onSurface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                focusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                focusedBorderColor = MaterialTheme.colorScheme.onSurface,
                unfocusedBorderColor = MaterialTheme.colorScheme.outline,
            ),
            shape = RoundedCornerShape(12.dp)
        )
    }
}

// Closes the dialog, reports the chosen id and clears the current selection.
fun onSelectionConfirmed(
    isDialogOpen: MutableState<Boolean>,
    onMarkerSelected: (Long) -> Unit,
    title: MutableState<Boolean>,
    id: Long
) {
    // The dialog flag is cleared before the id is reported, so the callback runs while the dialog
    // is already marked closed.
    isDialogOpen.value = false
    onMarkerSelected.invoke(id)
    // The title state is reset last, by passing null to assignMutableState.
    assignMutableState(title, null)
}

/**
 * Passes the Composer and the changed value to DeleteRow unchanged.
 */
fun deleteRowContent(state: MutableState<Boolean>, scope: ColumnScope, composer: Composer, changed: Int) {
    DeleteRow(state, scope, composer, changed)
}

/**
 * The export itself happens in exportColorSample, which receives the view model, context,
 * coroutine scope and sample id as given.
 */
fun exportColorSampleAction(model: ProjectViewModel, context: Context, scope: CoroutineScope, sampleId: Long) {
    exportColorSample(model, context, scope, sampleId)
}

/**
 * Only ever writes false, so calling it again leaves the state the same.
 */
fun dismissDialog(state: MutableState<Boolean>) {
    state.value = false
}

/**
 * Passes the location to the callback unchanged.
 */
fun onLocationSelected(onSelect: (Location) -> Unit, location: Location) {
    onSelect.invoke(location)
}

/**
 * Passes the flag, the delete callback, the Composer and the changed value to AddPhotoPicker
 * unchanged.
 */
fun addPhotoPickerContent(
    state: MutableState<Boolean>,
    onPhotoDelete: (String) -> Unit,
    composer: Composer,
    changed: Int
) {
    AddPhotoPicker(state, onPhotoDelete, composer, changed)
}

/**
 * Passes the click handler, Composer and changed value to cancelActionButton unchanged.
 */
fun cancelButtonContent(onClick: () -> Unit, composer: Composer, changed: Int) {
    cancelActionButton(onClick, composer, changed)
}

// Empty callback.
fun noOp() {
}
