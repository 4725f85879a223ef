/*
 * Holds one project read from XML attributes during an import, and then either creates a new
 * Project from it or merges its samples and entries into an existing one. The constructor fills
 * the name, address, coordinates, notes and dates. Callers add contact data through setVCard and
 * the contact setters, and they fill the samples and entries lists. toProject stores the new
 * project in the app database before it handles samples and entries, which read the project's id.
 * differsFrom compares the record with a stored project to decide whether anything changed.
 */
package unnamed;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.projects.data.models.Project;

import android.util.Base64;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.xml.sax.Attributes;

public final class ProjectImportRecord {

    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    /**
     * Holds ImportedSample items, as the casts in mergeInto and toProject assume; any other
     * element type fails there with ClassCastException.
     */
    public List samples = new ArrayList<>();

    public String vCard;
    public Long cardId;
    public String postalCode;
    public String city;
    public String country;

    /**
     * Holds ImportedEntry items, each of which is added to a project through addTo.
     */
    public List entries = new ArrayList<>();

    public String reference;
    /**
     * Never null after construction, because a missing name attribute becomes an empty string;
     * projectUuid is handled the same way.
     */
    public String name = "";
    public String street1;
    public String street2;
    public String state;
    /**
     * Coordinates default to 0.0 and keep that value when the attribute is not a valid number.
     */
    public double longitude;
    public double latitude;

    public String projectUuid = "";
    public String contactName;
    public String contactPhone;
    public String notes;
    public String contactEmail;

    public Date creationDate = new Date();
    public Date modificationDate = new Date();

    public Project project;

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }


    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /** The project's voice note: Base64 audio, its encoder and its container format (file extension). */
    public String voiceNote;
    public String voiceNoteEncoder;
    public String voiceNoteFormat;

    public void setVoiceNote(String voiceNote) {
        this.voiceNote = voiceNote;
    }

    public void setVoiceNoteEncoder(String voiceNoteEncoder) {
        this.voiceNoteEncoder = voiceNoteEncoder;
    }

    public void setVoiceNoteFormat(String voiceNoteFormat) {
        this.voiceNoteFormat = voiceNoteFormat;
    }

    /** Writes the voice note into the voice-notes folder as the project's voice note file. */
    public void saveVoiceNote(Project p) {
        if (voiceNote == null || voiceNote.isEmpty()) {
            return;
        }
        String format = voiceNoteFormat == null || voiceNoteFormat.isEmpty() ? "m4a" : new File(voiceNoteFormat).getName();
        String fileName = "voiceNote" + System.currentTimeMillis() + "." + format;
        File file = new File(ColorcatchApplication.getAppContext().getFilesDir(), AssetPaths.voiceNotesDir + fileName);
        file.getParentFile().mkdirs();
        FilesKt.writeBytes(file, Base64.decode(voiceNote, Base64.DEFAULT));
        p.setVoiceNoteFileName(fileName);
    }


    /**
     * Address parts and notes that are missing or empty become null, while name and project UUID
     * become empty strings, so callers must test the two groups differently.
     */
    public ProjectImportRecord(Attributes attrs) {

        entries = new ArrayList<>(1);
        samples = new ArrayList<>(1);

        name = Objects.toString(attrs.getValue("name"), "");
        projectUuid = Objects.toString(attrs.getValue("projectUUID"), "");

        street1 = nullIfEmpty(Objects.toString(attrs.getValue("locationStreet1"), ""));
        street2 = nullIfEmpty(Objects.toString(attrs.getValue("locationStreet2"), ""));
        city = nullIfEmpty(Objects.toString(attrs.getValue("locationCity"), ""));
        state = nullIfEmpty(Objects.toString(attrs.getValue("locationState"), ""));
        postalCode = nullIfEmpty(Objects.toString(attrs.getValue("locationCP"), ""));
        country = nullIfEmpty(Objects.toString(attrs.getValue("locationCountry"), ""));

        // A malformed number is swallowed, so one bad coordinate does not abort the whole record.
        try {
            latitude = Double.parseDouble(attrs.getValue("locationLatitude"));
        } catch (NumberFormatException | NullPointerException ignore) { }

        try {
            longitude = Double.parseDouble(attrs.getValue("locationLongitude"));
        } catch (NumberFormatException | NullPointerException ignore) { }

        notes = nullIfEmpty(Objects.toString(attrs.getValue("notes"), ""));

        creationDate = DateUtils.convertUTCStringToDate(attrs.getValue("creationDate"));
        modificationDate = DateUtils.convertUTCStringToDate(attrs.getValue("modificationDate"));

    }



    /**
     * Adds to p only what it lacks. A sample that findIn cannot locate among p's color samples is
     * converted to a project sample tied to p's id, and p is touched. An entry is added unless
     * some attachment already has the same identifier and exactly the same time.
     */
    public void mergeInto(Project p) {
        // import samples
        for (ImportedSample sam : (List<ImportedSample>) samples) {
            ColorSample current = sam.findIn(p.getColorSamples());
            if (current == null) {
                current = sam.toColorSample(ColorSample.SampleType.Projects.getValue());
                current.setProjectId(p.getId());
                // The row is written (as in toProject), so the project id is stored.
                current.update();
                p.touch();
            }
        }
        // import entries
        for (ImportedEntry project : (List<ImportedEntry>) entries) {
            boolean duplicate = false;
            for (Photo existing : (List<Photo>) p.getAttachments()) {
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(project.getDate());

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(existing.getCreationDate());

                // The difference is taken in milliseconds, so only identical timestamps count as
                // duplicates; two entries one millisecond apart are both kept.
                long diffSeconds = (cal1.getTimeInMillis() - cal2.getTimeInMillis());

                // Objects.equals treats two null identifiers as equal, so entries without
                // identifiers match on time alone.
                if (Objects.equals(project.getIdentifier(), existing.getPhotoSignature()) &&
                        diffSeconds == 0
                ) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                project.addTo(p);
            }
        }
    }

    /**
     * Builds a new Project from the record and inserts it into the database. It then converts each
     * sample with p's id and adds every entry to p, without the duplicate check that mergeInto
     * uses.
     */
    public Project toProject() {
        Project p = new Project();
        p.modified = false;

        p.setName(name);

        p.setLocationLongitude(longitude);
        p.setLocationLatitude(latitude);
        p.setLocationStreet1(street1);
        p.setLocationStreet2(street2);
        p.setLocationCity(city);
        p.setLocationCP(postalCode);
        p.setLocationState(state);
        p.setLocationCountry(country);
        p.setNotes(notes);
        p.setCreationDate(creationDate);
        p.setModificationDate(modificationDate);
        p.setProjectUUID(projectUuid);

        ProjectContactHelper.setContact(p, contactName, contactPhone);
        saveVoiceNote(p);

        // attach the vCard and persist the project
        ProjectContactHelper.attachVCard(p, vCard, ColorcatchApplication.getAppContext());
        // Insertion comes before the sample and entry loops, which read p's id and attach data to
        // p.
        ColorcatchApplication.Companion.getDaoSession().getProjectDao().insert(p);

        p.update();

        //import samples
        for (ImportedSample sam : (List<ImportedSample>) samples) {
            String idStr = Objects.toString(sam.getSampleId());
            p.getId();

            ColorSample existing = sam.toColorSample(ColorSample.SampleType.Projects.getValue());
            existing.setProjectId(p.getId());
            existing.update();
        }

        //import entries ("attachments")
        for (ImportedEntry e : (List<ImportedEntry>) entries) {
            e.addTo(p);
        }

        return p;
    }



    /**
     * Joins the non-empty address parts with line breaks, with the postal code and city sharing
     * one line, and ends with the country's display name. For example, street1 "Main St",
     * postalCode "1000" and city "Town" give "Main St\n1000 Town\n". Without a postal code, the
     * city line starts with a space.
     */
    public String getLocationText() {
        String text = "";

        if (NumberUtils.isNotEmpty(street1)) {
            text += street1 + "\n";
        }
        if (NumberUtils.isNotEmpty(street2)) {
            text += street2 + "\n";
        }
        if (NumberUtils.isNotEmpty(state)) {
            text += state + "\n";
        }
        if (NumberUtils.isNotEmpty(postalCode)) {
            text += postalCode;
            if (!NumberUtils.isNotEmpty(city)) {
                text += "\n";
            }
        }
        if (NumberUtils.isNotEmpty(city)) {
            text += " " + city + "\n";
        }
        if (NumberUtils.isNotEmpty(country)) {
            // The country value is used as a region code, with the language of the default locale.
            // A value that is not a well-formed region makes Locale.Builder throw
            // IllformedLocaleException.
            text += new Locale.Builder().setLanguage(Locale.getDefault().getLanguage()).setRegion(country).build().getDisplayCountry();
        }
        return text;
    }

    public List getSamples() {
        return samples;
    }

    public String getVCard() {
        return vCard;
    }

    public Long getCardId() { return cardId; }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getState() {
        return state;
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public Date getModificationDate() {
        return modificationDate;
    }


    public String getName() {
        return name;
    }


    public String getNotes() {
        return notes;
    }

    /**
     * Maps both null and "" to null; whitespace-only strings are returned unchanged.
     */
    public String nullIfEmpty(String s) {
        if ((s == null) || (s.length() == 0)) {
            return null;
        }

        return s;
    }

    public List getEntries() {
        return entries;
    }

    public Project getProject() {
        return project;
    }

    public String getProjectUuid() {
        return projectUuid;
    }

    public String getContactName() { return contactName; }

    public String getContactPhone() { return contactPhone; }

    public String getReference() { return reference; }

    public String getContactEmail() {
        return contactEmail;
    }

    /**
     * Returns true when the name, formatted location text, notes or contact id differ, with the
     * location text compared against project.getAddress(). Otherwise the result depends on the
     * contact names alone, and two null names count as equal.
     */
    public boolean differsFrom(Project project) {

        String name = project.getName();
        String locationText = project.getAddress();
        getLocationText();
        String notes = project.getNotes();
        Long cardId = project.getContactIdentifier();

        if (!Objects.equals(name, this.name) || !Objects.equals(locationText, this.getLocationText()) ||
                !Objects.equals(notes, this.notes) || (!Objects.equals(cardId, this.cardId))) {
            return true;
        }

        String contactName = ProjectContactHelper.getContactName(project);

        if ((contactName == null) && (this.contactName == null)) {
            return false;
        } else {
            return !Objects.equals(this.contactName, contactName);
        }
    }

    /**
     * Clears cardId first, so a null or empty vCard leaves no stale id and stores null instead of
     * "". A non-empty vCard is normalized, parsed, given VCardVersion.V3_0 and passed to
     * ContactLookup to find the matching contact id.
     */
    public void setVCard(String vCard) {
        cardId = null;
        this.vCard = vCard;
        if ((vCard != null) && (!Objects.equals(vCard, ""))) {
            this.vCard = VCardFormat.normalize(this.vCard);
            VCard card = Ezvcard.parse(this.vCard).first();
            card.setVersion(VCardVersion.V3_0);
            cardId = ContactLookup.findContactId(card);
        } else {
            this.vCard = null;
        }
    }

    public void setProject(Project project) {
        this.project = project;
    }


    /**
     * Has no members; the constructor that takes a marker only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
