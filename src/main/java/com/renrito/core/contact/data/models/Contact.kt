/*
 * Parcelable person record with an optional address; emptiness is judged by data-class equality
 * against one shared all-default instance.
 */
package com.renrito.core.contact.data.models

import android.os.Parcelable
import com.renrito.core.location.data.models.Location
import kotlinx.parcelize.Parcelize
import unnamed.ContactDetails

@Parcelize
data class Contact(
    val givenName: String = "",
    val familyName: String = "",
    val id: Long = -1,
    val address: Location? = null,
    val email: String? = null
) : Parcelable {

    /**
     * True as soon as any field differs from its default, such as an id other than -1.
     */
    val isNotEmpty get() = this != EMPTY

    fun toDetails() = ContactDetails(this)

    companion object {
        private val EMPTY = Contact()

        fun empty() = EMPTY
    }
}
