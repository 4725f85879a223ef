/*
 * Ties an imported project to an address-book contact. attachVCard uses the contact the received
 * vCard stands for, or adds the card to the address book as a new contact; setContact uses an
 * existing contact of the given name. getContactName reads the name of a project's contact and
 * loadVCard its vCard (for the exchange file).
 * Nothing changes when the contacts cannot be read or written.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.projects.data.models.Project;
import com.renrito.core.contact.data.models.Contact;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import kotlin.io.ByteStreamsKt;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

public abstract class ProjectContactHelper {

    /** Uses the existing contact called name (the phone is not stored) when p has none yet. */
    public static void setContact(Project p, String name, String phone) {
        if (p.getContactIdentifier() != null) {
            return;
        }
        Long id = ContactLookup.findContactIdByName(name);
        if (id != null) {
            p.setContactIdentifier(id);
        }
    }

    public static void attachVCard(Project p, String vCard, Context context) {
        if (vCard == null || vCard.isEmpty()) {
            return;
        }
        VCard card = Ezvcard.parse(vCard).first();
        if (card == null) {
            return;
        }
        Long id = ContactLookup.findContactId(card);
        if (id == null) {
            long inserted = ContactUtils.insertContact(card);
            id = inserted != -1L ? inserted : null;
        }
        if (id != null) {
            p.setContactIdentifier(id);
        }
    }

    /** The name of the project's contact ("given family"), or null. */
    public static String getContactName(Project p) {
        Long id = p.getContactIdentifier();
        if (id == null) {
            return null;
        }
        Contact contact = AddressBook.INSTANCE.findContact(ColorcatchApplication.getAppContext(), id);
        if (contact == null) {
            return null;
        }
        String name = (contact.getGivenName() + " " + contact.getFamilyName()).trim();
        return name.isEmpty() ? null : name;
    }

    /** The vCard text of the contact, or null when it cannot be read. */
    public static String loadVCard(long contactId, Context context) {
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.LOOKUP_KEY}, ContactsContract.Contacts._ID + " = ?",
                new String[]{String.valueOf(contactId)}, null)) {
            if (cursor == null || !cursor.moveToFirst() || cursor.getString(0) == null) {
                return null;
            }
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, cursor.getString(0));
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in == null ? null : new String(ByteStreamsKt.readBytes(in), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }


}
