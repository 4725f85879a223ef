/*
 * Writes one project as a Renrito exchange document (the format RenritoImportHandler reads):
 * renritoExchangeDocument > project (name, UUID, address, coordinates, notes, UTC dates) holding
 * the contact's vCard, the voice note (Base64), each colour sample with its colours and captured
 * image, and each photo with its image, mask and preview (Base64) and the masks sample. Returns
 * false when the file cannot be written.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.projects.data.models.Project;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlSerializer;

public abstract class ProjectFileWriter {

    /**
     * Returns true only when the whole document was serialized and flushed without an exception.
     */
    public static boolean write(Project project, Context context, File file, String extension) {
        File parent = file.getParentFile();
        // The result of mkdirs is ignored. If the directory still cannot be used, FileOutputStream
        // throws FileNotFoundException, an IOException, and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes the stream before the catch block runs, so the delete below
        // works on a closed file.
        try (OutputStream out = new FileOutputStream(file)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            // true writes standalone="yes" into the XML declaration.
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "renritoExchangeDocument");
            serializer.attribute("", "version", "1");
            writeProject(project, context, serializer);
            serializer.endTag("", "renritoExchangeDocument");
            serializer.endDocument();
            // Pushes the serializer's buffered output into the stream before it is closed.
            serializer.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e("ProjectFileWriter", "Cannot write " + file, e);
            file.delete();
            return false;
        }
    }

    /**
     * The serializer accepts attributes only right after startTag and before any content. So every
     * project attribute comes first, then the contact, voice note, colour samples and photos in
     * that order.
     */
    private static void writeProject(Project project, Context context, XmlSerializer s) throws IOException {
        s.startTag("", "project");
        attribute(s, "name", project.getName());
        attribute(s, "projectUUID", project.getProjectUUID());
        attribute(s, "locationStreet1", project.getLocationStreet1());
        attribute(s, "locationStreet2", project.getLocationStreet2());
        attribute(s, "locationCity", project.getLocationCity());
        attribute(s, "locationState", project.getLocationState());
        attribute(s, "locationCP", project.getLocationCP());
        attribute(s, "locationCountry", project.getLocationCountry());
        // A null coordinate is written as an empty string rather than "null".
        attribute(s, "locationLatitude", project.getLocationLatitude() != null ? project.getLocationLatitude().toString() : "");
        attribute(s, "locationLongitude", project.getLocationLongitude() != null ? project.getLocationLongitude().toString() : "");
        attribute(s, "notes", project.getNotes());
        attribute(s, "creationDate", DateUtils.convertDateToUTCString(project.getCreationDate()));
        attribute(s, "modificationDate", DateUtils.convertDateToUTCString(project.getModificationDate()));

        // loadVCard returns null on any failure, so an unreadable contact leaves out the contact
        // element instead of writing an empty one.
        String vCard = project.getContactIdentifier() != null
                ? ProjectContactHelper.loadVCard(project.getContactIdentifier(), context) : null;
        if (vCard != null) {
            s.startTag("", "contact");
            // text() escapes markup characters, so the vCard can be stored as element content.
            s.text(vCard);
            s.endTag("", "contact");
        }

        File voiceNote = project.getVoiceNoteFile();
        if (voiceNote != null && voiceNote.exists()) {
            String name = voiceNote.getName();
            s.startTag("", "voiceNote");
            s.attribute("", "encoder", "aac");
            // Takes the text after the last dot: "note.m4a" gives "m4a". A name with no dot gives
            // -1 + 1 = 0, so the whole name is used.
            s.attribute("", "formatContainer", name.substring(name.lastIndexOf('.') + 1));
            s.text(encode(voiceNote));
            s.endTag("", "voiceNote");
        }

        for (ColorSample sample : (List<ColorSample>) project.getColorSamples()) {
            s.startTag("", "colorSample");
            writeSampleAttributes(sample, s);
            writeColors(sample, s, false);
            String capture = sample.getCapturePhotoFileName();
            // A null or empty capture name, or a file missing under filesDir/PHOTO_DIR, leaves out
            // the capturedImage element.
            File captureFile = capture == null || capture.isEmpty() ? null : new File(context.getFilesDir(), AssetPaths.PHOTO_DIR + capture);
            if (captureFile != null && captureFile.exists()) {
                s.startTag("", "capturedImage");
                s.attribute("", "format", capture.substring(capture.lastIndexOf('.') + 1));
                s.text(encode(captureFile));
                s.endTag("", "capturedImage");
            }
            s.endTag("", "colorSample");
        }

        for (Photo photo : (List<Photo>) project.getAttachments()) {
            writePhoto(photo, context, s);
        }
        s.endTag("", "project");
    }

    /**
     * A photo whose original image is missing is skipped entirely, with no photo element.
     */
    private static void writePhoto(Photo photo, Context context, XmlSerializer s) throws IOException {
        File image = new File(context.getFilesDir(), photo.getOriginalImagePath());
        if (!image.exists()) {
            return;
        }
        s.startTag("", "photo");
        // A null id becomes an empty attribute.
        attribute(s, "photoId", Objects.toString(photo.getId(), ""));
        attribute(s, "name", photo.getName());
        attribute(s, "identifier", photo.getPhotoSignature());
        attribute(s, "creationDate", DateUtils.convertDateToUTCString(photo.getCreationDate()));
        attribute(s, "modificationDate", DateUtils.convertDateToUTCString(photo.getModificationDate()));
        String imageName = image.getName();
        writeImage(s, "photoImageData", imageName.substring(imageName.lastIndexOf('.') + 1), image);
        // The mask is always labelled png, and writeImage leaves it out when its file does not
        // exist.
        writeImage(s, "photoMaskData", "png", new File(context.getFilesDir(), photo.getMaskImagePath()));
        String preview = photo.getPreviewImagePath();
        // The preview is written only when its path differs from the original's, so the same image
        // is not encoded twice.
        if (!preview.equals(photo.getOriginalImagePath())) {
            writeImage(s, "photoPreviewData", "jpg", new File(context.getFilesDir(), preview));
        }
        // The masks element appears only when the photo has a mask sample. Its colours are written
        // with isMask true.
        ColorSample masks = photo.getMaskColorSample();
        if (masks != null) {
            s.startTag("", "masks");
            writeSampleAttributes(masks, s);
            writeColors(masks, s, true);
            s.endTag("", "masks");
        }
        s.endTag("", "photo");
    }

    private static void writeSampleAttributes(ColorSample sample, XmlSerializer s) throws IOException {
        attribute(s, "sampleId", Objects.toString(sample.getId(), ""));
        attribute(s, "creationDate", DateUtils.convertDateToUTCString(sample.getCreationDate()));
        attribute(s, "notes", sample.getNotes());
        attribute(s, "displayMode", Integer.toString(sample.getDisplayMode()));
    }

    /**
     * Colours are written in list order, each serialized by SwatchXmlWriter.
     */
    private static void writeColors(ColorSample sample, XmlSerializer s, boolean isMask) {
        for (Color2 color : (List<Color2>) sample.getColors()) {
            SwatchXmlWriter.writeSwatchXml(color, s, isMask);
        }
    }

    /**
     * A missing file omits the element altogether rather than writing an empty one.
     */
    private static void writeImage(XmlSerializer s, String tag, String format, File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        s.startTag("", tag);
        s.attribute("", "format", format);
        s.text(encode(file));
        s.endTag("", tag);
    }

    /**
     * Null values become empty strings, so a reader always finds each attribute present.
     */
    private static void attribute(XmlSerializer s, String name, String value) throws IOException {
        s.attribute("", name, value == null ? "" : value);
    }

    /**
     * The whole file is read into memory. NO_WRAP produces one line without breaks, about 4/3 of
     * the input size: 3000 bytes give 4000 characters.
     */
    private static String encode(File file) throws IOException {
        return Base64.encodeToString(java.nio.file.Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }
}
