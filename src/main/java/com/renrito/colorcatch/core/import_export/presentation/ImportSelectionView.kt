/*
 * The dialog that imports an exchange file opened with the app. It reads the file, then either
 * asks whether to import it (Yes / No) or, when projects of the file already exist here with
 * other values, lists each difference as a dataComparisonSection whose Ignore keeps the stored
 * value, with Cancel / Save. Saving stores the file through ImportExchangeFile; every way out ends
 * in onClose. MainActivity shows it as ImportSelectionView, the home screen as showImportDialog.
 */
package com.renrito.colorcatch.core.import_export.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.core.import_export.domain.ExchangeFileContent
import com.renrito.colorcatch.core.import_export.domain.ImportExchangeFile
import com.renrito.colorcatch.core.import_export.domain.ImportField
import com.renrito.colorcatch.core.import_export.domain.ProjectImport
import com.renrito.nipponpaintcolourcreations.R
import java.io.File
import kotlinx.coroutines.launch
import unnamed.ImportSelectionComposables

/** Reading the file: null while it is read, then the content or a failure. */
private sealed interface FileState {
    data class Read(val content: ExchangeFileContent) : FileState
    data object Failed : FileState
}

@Composable
fun ImportSelectionView(file: File, onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val state by produceState<FileState?>(null, file) {
        value = ImportExchangeFile.read(file)?.let { FileState.Read(it) } ?: FileState.Failed
    }
    val ignored = remember(file) { mutableStateMapOf<ProjectImport, Set<ImportField>>() }
    var saving by remember(file) { mutableStateOf(false) }

    fun save(content: ExchangeFileContent) {
        saving = true
        scope.launch {
            ImportExchangeFile.save(content, ignored.toMap(), context)
            onClose()
        }
    }

    when (val current = state) {
        null -> ImportProgress()
        FileState.Failed -> AlertDialog(
            onDismissRequest = onClose,
            title = ImportSelectionComposables.importFileTitle,
            text = { Text(stringResource(R.string.import_file_unreadable)) },
            confirmButton = { TextButton(onClick = onClose) { Text(stringResource(android.R.string.ok)) } },
        )
        is FileState.Read -> when {
            saving -> ImportProgress()
            current.content.hasChanges -> AlertDialog(
                onDismissRequest = onClose,
                title = ImportSelectionComposables.importFileTitle,
                text = {
                    Column(
                        modifier = Modifier
                            .heightIn(max = 420.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        current.content.projects.forEach { import ->
                            val skipped = ignored[import].orEmpty()
                            import.changes.filter { it.field !in skipped }.forEach { change ->
                                dataComparisonSection(
                                    label = stringResource(labelOf(change.field)),
                                    oldValue = change.oldValue,
                                    newValue = change.newValue,
                                    ignore = { ignored[import] = skipped + change.field }
                                )
                            }
                        }
                    }
                },
                dismissButton = { TextButton(onClick = onClose, content = ImportSelectionComposables.cancelButtonText) },
                confirmButton = {
                    TextButton(onClick = { save(current.content) }, content = ImportSelectionComposables.saveButtonText)
                },
            )
            else -> AlertDialog(
                onDismissRequest = onClose,
                title = ImportSelectionComposables.importFileTitle,
                text = {
                    Text(stringResource(R.string.import_file_question, current.content.projects.size, current.content.samples.size))
                },
                dismissButton = { TextButton(onClick = onClose, content = ImportSelectionComposables.noButtonText) },
                confirmButton = {
                    TextButton(onClick = { save(current.content) }, content = ImportSelectionComposables.yesButtonText)
                },
            )
        }
    }
}

@Composable
fun showImportDialog(file: File, onDismiss: () -> Unit) {
    ImportSelectionView(file, onDismiss)
}

/**
 * One field of a project that the file changes: the label, the stored value (crossed out; "-"
 * when there is none) and the file's value, with an Ignore button that keeps the stored value.
 */
@Composable
fun dataComparisonSection(label: String, oldValue: String?, newValue: String, ignore: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
            TextButton(onClick = ignore) { Text(stringResource(R.string.import_ignore)) }
        }
        Text(
            text = oldValue?.takeIf { it.isNotBlank() } ?: "-",
            style = MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.LineThrough),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(text = newValue.ifBlank { "-" }, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun ImportProgress() {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {},
        text = {
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator()
                Text(stringResource(R.string.in_progress))
            }
        },
    )
}

private fun labelOf(field: ImportField): Int = when (field) {
    ImportField.NAME -> R.string.project_name
    ImportField.LOCATION -> R.string.import_location
    ImportField.NOTES -> R.string.notes
    ImportField.CONTACT -> R.string.import_contact
}
