/*
 * The two ways ContactFromAddressBook gets a contact: the system contact picker, or the system
 * "new contact" editor. Each opens once when composed and reports the resulting Contact (null
 * when cancelled).
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.renrito.core.contact.data.models.Contact

/**
 * Both composables are shown in place of UI: each launches its system screen once and then waits
 * for the result callback, so the caller must remove it from composition after onContactSelected
 * fires.
 */
@Composable
fun SelectContactFromAddressBook(
    context: Context,
    contactViewModel: ProjectDataViewModel,
    onContactSelected: (Contact?) -> Unit,
) {
    // The PickContact contract returns the chosen contact's URI, or null when the picker is
    // dismissed; either goes through contactFromUri, and its result goes straight to the callback.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickContact()) { uri ->
        onContactSelected(contactViewModel.contactFromUri(context, uri))
    }
    // Keyed on Unit, the effect runs on the first composition only, so recomposing does not reopen
    // the picker; PickContact takes no input, hence null.
    LaunchedEffect(Unit) { launcher.launch(null) }
}

@Composable
fun CreateNewContact(
    contactViewModel: ProjectDataViewModel,
    onContactSelected: (Contact?) -> Unit,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    // Only RESULT_OK passes on the editor's returned URI; any other result code sends null to
    // contactFromUri, the same as a dismissed picker.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = if (result.resultCode == Activity.RESULT_OK) result.data?.data else null
        onContactSelected(contactViewModel.contactFromUri(context, uri))
    }
    LaunchedEffect(Unit) {
        // The Insert action with the raw-contact type opens an empty new-contact form, and
        // finishActivityOnSaveCompleted makes the editor return here after saving.
        launcher.launch(
            Intent(ContactsContract.Intents.Insert.ACTION)
                .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                .putExtra("finishActivityOnSaveCompleted", true)
        )
    }
}
