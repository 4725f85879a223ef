package com.renrito.colorcatch

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data

/**
 * Stand-in for the device's address book (Android's contacts provider, which Robolectric does not
 * have), for the start command and the tests: contacts with a name, an e-mail and a postal address in
 * an in-memory SQLite database, read through the provider's own URIs (contacts/<id>, data,
 * data/emails, data/postals) with the app's projection and selection; a contact an app adds (raw_contacts,
 * then data rows) is kept the same way.
 */
class AddressBookProvider : ContentProvider() {
    /** One contact as the person types it into the contact editor. */
    data class Entry(
        val givenName: String,
        val familyName: String = "",
        val email: String? = null,
        val street: String? = null,
        val postcode: String? = null,
        val city: String? = null,
        val region: String? = null,
    )

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)")
        db.execSQL(
            "CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, " +
                "data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)"
        )
        return true
    }

    /** Saves the contact as the contact editor does and returns its URI. */
    fun add(entry: Entry): Uri {
        val name = listOf(entry.givenName, entry.familyName).filter { it.isNotEmpty() }.joinToString(" ")
        val id = db.insert("contacts", null, ContentValues().apply { put(Contacts.DISPLAY_NAME, name) })
        fun row(mimetype: String, vararg values: Pair<String, String?>) =
            db.insert("data", null, ContentValues().apply {
                put("contact_id", id)
                put("mimetype", mimetype)
                values.forEach { (column, value) -> put(column, value) }
            })
        row(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME to name,
            StructuredName.GIVEN_NAME to entry.givenName, StructuredName.FAMILY_NAME to entry.familyName)
        entry.email?.let { row(Email.CONTENT_ITEM_TYPE, Email.ADDRESS to it) }
        if (entry.street != null || entry.city != null) row(StructuredPostal.CONTENT_ITEM_TYPE,
            StructuredPostal.STREET to entry.street, StructuredPostal.POSTCODE to entry.postcode,
            StructuredPostal.CITY to entry.city, StructuredPostal.REGION to entry.region)
        return ContentUris.withAppendedId(Contacts.CONTENT_URI, id)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val path = uri.pathSegments
        fun ofKind(mimetype: String) = db.query(
            "data", projection, "mimetype = ?" + (selection?.let { " AND ($it)" } ?: ""),
            arrayOf(mimetype) + (selectionArgs ?: emptyArray()), null, null, sortOrder
        )
        return when {
            path.size == 2 && path[0] == "raw_contacts" ->
                db.query("contacts", arrayOf("_id AS contact_id"), "_id = ?", arrayOf(path[1]), null, null, sortOrder)
            path.size == 2 && path[0] == "contacts" -> db.query("contacts", projection, "_id = ?", arrayOf(path[1]), null, null, sortOrder)
            path == listOf("data") -> db.query("data", projection, selection, selectionArgs, null, null, sortOrder)
            path == listOf("data", "emails") -> ofKind(Email.CONTENT_ITEM_TYPE)
            path == listOf("data", "postals") -> ofKind(StructuredPostal.CONTENT_ITEM_TYPE)
            else -> null
        }
    }

    override fun getType(uri: Uri): String? = null
    /** A new contact as an app adds it: a raw contact (one contact each here), then its data rows. */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = when (uri.pathSegments) {
        listOf("raw_contacts") -> ContentUris.withAppendedId(uri, db.insert("contacts", null, ContentValues().apply { putNull(Contacts.DISPLAY_NAME) }))
        listOf("data") -> ContentValues(values).run {
            put("contact_id", getAsLong(Data.RAW_CONTACT_ID))
            remove(Data.RAW_CONTACT_ID)
            if (getAsString("mimetype") == StructuredName.CONTENT_ITEM_TYPE) db.update(
                "contacts", ContentValues().apply { put(Contacts.DISPLAY_NAME, getAsString(StructuredName.DISPLAY_NAME)) },
                "_id = ?", arrayOf(getAsString("contact_id")),
            )
            ContentUris.withAppendedId(uri, db.insert("data", null, this))
        }
        else -> null
    }
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
