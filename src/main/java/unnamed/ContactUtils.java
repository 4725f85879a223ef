/*
 * Address-book helpers for selling points and received vCards: getVCardFromSellingPoint turns a
 * selling point into a vCard (name, phones, fax, e-mail, website, address, description) and
 * insertContact adds a vCard to the address book as a new contact.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;

import java.util.ArrayList;

import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

public abstract class ContactUtils {

    public static VCard getVCardFromSellingPoint(SellingPoint point) {
        VCard card = new VCard(VCardVersion.V3_0);
        // The formatted name is always the display name, and insertContact writes it as the
        // contact's display name, which is what ContactLookup later matches.
        card.setFormattedName(point.getDisplayName());
        // Optional fields are added only when not blank; isBlank requires each getter to return a
        // non-null string, or it throws NullPointerException.
        if (!point.getName().isBlank()) {
            card.setOrganization(point.getName());
        }
        StructuredName name = new StructuredName();
        // A blank first name falls back to the display name, so the given name is never left
        // blank: first "" and display "Shop A" give given "Shop A", with the family name taken
        // from the last name, which may be blank.
        name.setGiven(point.getFirstName().isBlank() ? point.getDisplayName() : point.getFirstName());
        name.setFamily(point.getLastName());
        card.setStructuredName(name);
        if (!point.getPhone().isBlank()) {
            // Each number carries exactly one vCard type here, and phoneType maps it back: WORK to
            // work, CELL to mobile, FAX to work fax.
            card.addTelephoneNumber(point.getPhone(), TelephoneType.WORK);
        }
        if (!point.getMobilePhone().isBlank()) {
            card.addTelephoneNumber(point.getMobilePhone(), TelephoneType.CELL);
        }
        if (!point.getFax().isBlank()) {
            card.addTelephoneNumber(point.getFax(), TelephoneType.FAX);
        }
        if (!point.getEmail().isBlank()) {
            card.addEmail(point.getEmail());
        }
        if (!point.getWebSite().isBlank()) {
            card.addUrl(point.getWebSite());
        }
        // The address is added even when every part is blank, so a card built here always yields
        // one postal row in insertContact.
        Address address = new Address();
        address.setStreetAddress(point.getAddress());
        address.setPostalCode(point.getCp());
        address.setLocality(point.getLocation());
        address.setRegion(point.getState());
        address.setCountry(point.getCountry());
        card.addAddress(address);
        if (!point.getDescription().isBlank()) {
            card.addNote(point.getDescription());
        }
        return card;
    }

    /** Adds the card to the address book as a new contact; its contact id, or -1 when it cannot be added. */
    public static long insertContact(VCard card) {
        Context context = ColorcatchApplication.getAppContext();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The raw contact with null account type and name is a local, device-only contact; it must
        // stay the first operation because data() points every data row back at result index 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        StructuredName structuredName = card.getStructuredName();
        // The display name is set only when the card has a formatted name; given and family names
        // come only from the structured name.
        ContentProviderOperation.Builder name = data(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        if (card.getFormattedName() != null) {
            name.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, card.getFormattedName().getValue());
        }
        if (structuredName != null) {
            name.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, structuredName.getGiven());
            name.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, structuredName.getFamily());
        }
        ops.add(name.build());
        for (Telephone telephone : card.getTelephoneNumbers()) {
            ops.add(data(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, telephone.getText())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType(telephone))
                    .build());
        }
        for (Email email : card.getEmails()) {
            ops.add(data(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email.getValue())
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        for (Address address : card.getAddresses()) {
            ops.add(data(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.getStreetAddress())
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, address.getPostalCode())
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getLocality())
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.getRegion())
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry())
                    .build());
        }
        try {
            // The results come back in operation order, so results[0] belongs to the raw-contact
            // insert.
            ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            if (results.length == 0 || results[0].uri == null) {
                return -1L;
            }
            // The id from the insert URI is the raw contact id, not the aggregated contact id that
            // ContactLookup returns. For example, raw id 57 is looked up as raw_contacts/57 to
            // read its CONTACT_ID.
            long rawContactId = ContentUris.parseId(results[0].uri);
            try (Cursor cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                    new String[]{ContactsContract.RawContacts.CONTACT_ID}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            }
        } catch (Exception ignore) {
            // contacts cannot be written (permission refused or no contacts provider)
        }
        // Also reached when the raw-contact query returns no row.
        return -1L;
    }

    private static int phoneType(Telephone telephone) {
        // FAX is checked before CELL, so a number typed as both is stored as work fax; a number
        // with neither type becomes a work number.
        if (telephone.getTypes().contains(TelephoneType.FAX)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
        }
        if (telephone.getTypes().contains(TelephoneType.CELL)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        }
        return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
    }

    private static ContentProviderOperation.Builder data(String mimeType) {
        // The back reference fills RAW_CONTACT_ID with the id from operation 0's result when the
        // batch is applied; callers add the kind's own columns and build.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }
}
