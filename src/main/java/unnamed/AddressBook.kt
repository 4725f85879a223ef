/*
 * Reads a contact of the device's address book (contacts provider) into a Contact: given and
 * family name, first e-mail and first postal address. A project stores only the contact id; its
 * contact repository finds the contact again through findContact.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.core.contact.data.models.Contact
import com.renrito.core.location.data.models.Location

object AddressBook {

    /**
     * Turns a picked contact Uri into its row id. It returns null on an empty cursor, a null
     * cursor, or any thrown error such as a SecurityException without contacts permission.
     */
    fun contactId(context: Context, contactUri: Uri): Long? =
        runCatching {
            context.contentResolver.query(contactUri, arrayOf(ContactsContract.Contacts._ID), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getLong(0) else null
            }
        }.getOrNull()

    /**
     * Runs three independent queries keyed on the contact id (name row, e-mail, postal address)
     * and keeps only the first row of each. Any exception in any of them makes the whole result
     * null.
     */
    fun findContact(context: Context, contactId: Long): Contact? = runCatching {
        val resolver = context.contentResolver
        var givenName = ""
        var familyName = ""
        // The names default to empty strings, so this flag is the only way to tell a contact with
        // a blank name from no name row at all.
        var found = false
        // The Data table holds rows of many kinds per contact, so the MIMETYPE condition keeps
        // only the structured-name row. The id is bound as a selection argument.
        resolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
            ),
            "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
            arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE),
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                found = true
                // Without a given name the display name is used instead. For example, a contact
                // saved only as "Main Office" gets givenName "Main Office" and familyName "".
                givenName = cursor.getString(0) ?: cursor.getString(2) ?: ""
                familyName = cursor.getString(1) ?: ""
            }
        }
        // No sort order is given, so with several addresses the e-mail kept is whichever row the
        // provider returns first.
        val email = resolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS),
            "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
            arrayOf(contactId.toString()),
            null
        )?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
        // Each missing postal field becomes an empty string, and REGION is stored as state.
        val address = resolver.query(
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                ContactsContract.CommonDataKinds.StructuredPostal.REGION,
            ),
            "${ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID} = ?",
            arrayOf(contactId.toString()),
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) Location(
                street = cursor.getString(0) ?: "",
                postalCode = cursor.getString(1) ?: "",
                city = cursor.getString(2) ?: "",
                state = cursor.getString(3) ?: "",
            ) else null
        }
        // A contact is built when any one of the three queries found data. A contact with only an
        // e-mail comes back with empty names and a null address, while an id with no rows at all
        // gives null.
        if (found || email != null || address != null)
            Contact(givenName = givenName, familyName = familyName, id = contactId, address = address, email = email)
        else null
    }.getOrNull()
}

/**
 * Ignores the repository's own state and always reads through the application context.
 */
fun ContactRepository.findContact(contactId: Long): Contact? =
    AddressBook.findContact(ColorcatchApplication.appContext, contactId)
