/*
 * What the project screen shows of a contact: the full name and the address lines.
 */
package unnamed

import com.renrito.core.contact.data.models.Contact

data class ContactDetails(val contact: Contact) {
    val id get() = contact.id
    val isNotEmpty get() = contact.isNotEmpty
    val name get() = listOf(contact.givenName, contact.familyName).filter { it.isNotBlank() }.joinToString(" ")
    val email get() = contact.email
    val address get() = contact.address
}
