/*
 * Presents a bottom sheet with two permission-gated actions for adding a contact, picking one from
 * the address book or creating a new one, plus a cancel button. ContactFromAddressBook holds two
 * remembered flags that those actions set. While a flag is true, the matching flow is composed
 * with a shared Hilt ContactViewModel, and its callback clears the flag and forwards any non-null
 * Contact. The sheet's own visibility is the caller's MutableState, which
 * ShowAddContactBottomSheet reads and the sheet's dismissal resets to false.
 */
package unnamed

import android.Manifest
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.core.utils.PermissionsActionDisplay
import com.renrito.core.contact.data.models.Contact
import com.renrito.nipponpaintcolourcreations.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun AddContactModalBottomSheet(
    onDismissRequest: () -> Unit,
    onSelectFromAddressBook: () -> Unit,
    onCreateNewContact: () -> Unit
) {
    // Under LocalInspectionMode, a PreviewPermissionsState holding the two contact permissions is
    // used in place of rememberPermissionsState.
    val permissions = if (LocalInspectionMode.current) {
        PreviewPermissionsState(
            listOf(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
            )
        )
    } else {
        // Storage permissions are added below API 34, and WRITE_EXTERNAL_STORAGE only below API 29
        // (Q). So API 26 requests four permissions, API 31 requests three, and API 34 and up
        // request just the two contact ones.
        val permissions = when {
            // Permissions < API 29 (Example: API 26)
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                )
            }

            // Permissions from API 29 to 33
            Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                )
            }

            // Permissions >= API 34
            else -> {
                listOf(
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                )
            }
        }
        rememberMultiplePermissionsState(permissions)
    }

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Both actions get the same permissions object, and the trailing lambda runs the
                // caller's callback when PermissionsActionDisplay invokes it.
                PermissionsActionDisplay(
                    permissionState = permissions,
                    type = PermissionDisplayType.BUTTON,
                    text = stringResource(id = R.string.from_your_address_book),
                ) { onSelectFromAddressBook() }

                Spacer(modifier = Modifier.height(8.dp))

                PermissionsActionDisplay(
                    permissionState = permissions,
                    type = PermissionDisplayType.BUTTON,
                    text = stringResource(id = R.string.create_new_contact),
                ) { onCreateNewContact() }

                Spacer(modifier = Modifier.height(8.dp))

                // Cancel calls onDismissRequest, the same path the sheet takes when it is
                // dismissed by a swipe or an outside tap.
                TextButton(
                    onClick = onDismissRequest,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = stringResource(id = R.string.cancel).uppercase(),
                        color = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            }
        },
    )
}

@Composable
fun ContactFromAddressBook(
    showContactBottomSheet: MutableState<Boolean>,
    onContactSelected: (Contact) -> Unit,
) {
    val context = LocalContext.current

    // Remembered flags survive recomposition but reset if this composable leaves composition.
    val selectFromAddressBook = remember { mutableStateOf(value = false) }
    val createNewContact = remember { mutableStateOf(value = false) }

    // Both flows receive this single view model instance.
    val contactViewModel: ProjectDataViewModel = hiltViewModel()
    if (selectFromAddressBook.value) {
        // The flag is cleared first, so a null result still ends the flow. A non-null contact has
        // empty() called on it before it reaches the caller.
        SelectContactFromAddressBook(
            context = context,
            contactViewModel = contactViewModel,
            onContactSelected = { contact ->
                selectFromAddressBook.value = false
                contact?.let {
                    Contact.empty()
                    onContactSelected(it)
                }
            }
        )
    }

    // Unlike the address-book flow, here the contact is forwarded before the flag is cleared, and
    // a null contact only clears the flag.
    if (createNewContact.value) {
        CreateNewContact(
            contactViewModel = contactViewModel,
            onContactSelected = { contact ->
                contact?.let { onContactSelected(it) }
                createNewContact.value = false
            }
        )
    }

    val onSelectFromAddressBook: () -> Unit = { selectFromAddressBook.value = true }

    val onCreateNewContact: () -> Unit = { createNewContact.value = true }

    // Starting a flow only sets its flag, so nothing here hides the sheet; it stays up until the
    // caller's state becomes false.
    ShowAddContactBottomSheet(
        isVisible = showContactBottomSheet,
        onSelectFromAddressBook = onSelectFromAddressBook,
        onCreateNewContact = onCreateNewContact,
    )
}

@Composable
fun ShowAddContactBottomSheet(
    isVisible: MutableState<Boolean>,
    onSelectFromAddressBook: () -> Unit,
    onCreateNewContact: () -> Unit,
) {
    // Dismissal writes false into the caller's state, which removes the sheet on the next
    // recomposition.
    if (isVisible.value) {
        AddContactModalBottomSheet(
            onDismissRequest = { isVisible.value = false },
            onSelectFromAddressBook = onSelectFromAddressBook,
            onCreateNewContact = onCreateNewContact,
        )
    }
}
