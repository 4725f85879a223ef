/*
 * Turns a contact picked in, or newly created through, the address book into a Contact for the
 * project screen.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.renrito.core.contact.data.models.Contact

class ProjectDataViewModel(
    private val contactRepository: ContactRepository?,
) : ViewModel() {

    fun contactFromUri(context: Context, contactUri: Uri?): Contact? {
        val uri = contactUri ?: return null
        val id = AddressBook.contactId(context, uri) ?: return null
        return AddressBook.findContact(context, id) ?: Contact(id = id)
    }
}
