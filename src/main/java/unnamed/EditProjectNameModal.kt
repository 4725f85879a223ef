/*
 * Shows a two-step dialog flow for renaming a project. An edit dialog holds a text field seeded
 * with the current name, and a confirmation dialog appears when the user chooses to discard. Two
 * remembered flags decide which dialog is composed, and the handlers always flip both together, so
 * only one shows at a time. Saving and final discarding are reported through callbacks, and
 * neither of those handlers changes the flags.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R

@Composable
fun EditProjectNameModal(
    infos: String,
    discardInfos: String,
    projectName: String,
    onDiscard: ClickAction,
    onDismiss: ClickAction,
    onSaveProject: ValueAction<String>
) {
    // Seeded once from projectName; remember has no key, so a later projectName change does not
    // reset the typed text.
    val enteredName = remember { mutableStateOf(projectName) }
    // Starts with the edit dialog visible and the confirmation hidden.
    val showEditNameModal = remember { mutableStateOf(true) }
    val showDiscardDialog = remember { mutableStateOf(false) }

    if (showEditNameModal.value) {
        GenericDialog(
            title = stringResource(R.string.enter_project_name),
            text = infos,
            content = {
                TextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = enteredName.value,
                    onValueChange = {
                        enteredName.value = it
                    },
                    label = { Text(stringResource(R.string.project_name)) }
                )
            },
            actions = listOf(
                {
                    // Switches to the confirmation dialog instead of discarding at once;
                    // enteredName keeps the typed text meanwhile.
                    GenericDialogAction(
                        text = stringResource(R.string.discard),
                        onClick = {
                            showEditNameModal.value = false;
                            showDiscardDialog.value = true
                        },
                        type = GenericDialogActionType.NEGATIVE
                    )
                },
                {
                    // Passes the text exactly as typed, even empty or blank, and leaves this
                    // dialog showing.
                    GenericDialogAction(
                        text = stringResource(R.string.save),
                        onClick = { onSaveProject(enteredName.value) },
                        type = GenericDialogActionType.MAIN
                    )
                },
            )
        )
    }

    if (showDiscardDialog.value) {
        GenericDialog(
            title = stringResource(R.string.are_you_sure_you_want_to_discard_changes),
            text = discardInfos,
            actions = listOf(
                {
                    // Calls onDismiss, then reopens the edit dialog with the earlier typed name
                    // still in the field.
                    GenericDialogAction(
                        text = stringResource(R.string.cancel),
                        onClick = {
                            onDismiss()
                            showEditNameModal.value = true
                            showDiscardDialog.value = false
                        },
                        type = GenericDialogActionType.MAIN
                    )
                },
                {
                    // Leaves both flags unchanged, so this dialog stays composed until the caller
                    // acts on onDiscard.
                    GenericDialogAction(
                        text = stringResource(R.string.discard),
                        onClick = { onDiscard() },
                        type = GenericDialogActionType.NEGATIVE
                    )
                },
            )
        )
    }
}
