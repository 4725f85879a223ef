/*
 * Finds the address-book contact that a received vCard stands for: the contact whose display name
 * is the card's formatted name. Null when there is none, or when the contacts cannot be read.
 */
package unnamed;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;

import ezvcard.VCard;
import ezvcard.property.FormattedName;

public abstract class ContactLookup {

    public static Long findContactId(VCard card) {
        FormattedName formattedName = card.getFormattedName();
        String name = formattedName != null ? formattedName.getValue() : null;
        return findContactIdByName(name);
    }

    public static Long findContactIdByName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        try (Cursor cursor = ColorcatchApplication.getAppContext().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID},
                ContactsContract.Contacts.DISPLAY_NAME + " = ?",
                new String[]{name.trim()},
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignore) {
            // no readable contacts (permission refused or no contacts provider)
        }
        return null;
    }
}
