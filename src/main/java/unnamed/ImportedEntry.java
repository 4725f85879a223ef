/*
 * One photo of a project read from an exchange file (element photo): its attributes, the Base64
 * photo, mask and preview images with their formats, and the colour sample of its masks. addTo
 * stores it as a new Photo of the project, with its images in the photo folder under a new file
 * name; its identifier (the photo signature) stays that of the sending app, so the same photo is
 * recognised when the project is imported again.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.projects.data.models.Project;

import java.io.File;
import java.util.Date;
import java.util.Objects;

import kotlin.io.FilesKt;

import org.xml.sax.Attributes;

public final class ImportedEntry {
    private static long lastName;

    public final String photoId;
    public final String name;
    public final String identifier;
    public final Date date;
    public final Date modificationDate;
    public String imageData;
    public String imageFormat;
    public String maskData;
    public String maskFormat;
    public String previewData;
    public String previewFormat;
    public ImportedSample masks;

    public ImportedEntry(Attributes attributes) {
        photoId = Objects.toString(attributes.getValue("photoId"), "");
        name = Objects.toString(attributes.getValue("name"), "");
        String signature = attributes.getValue("identifier");
        identifier = signature == null || signature.isEmpty() ? null : signature;
        Date created = DateUtils.convertUTCStringToDate(attributes.getValue("creationDate"));
        date = created != null ? created : new Date();
        Date modified = DateUtils.convertUTCStringToDate(attributes.getValue("modificationDate"));
        modificationDate = modified != null ? modified : date;
    }

    public String getPhotoId() {
        return photoId;
    }

    public Date getDate() {
        return date;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setImageData(String data) {
        this.imageData = data;
    }

    public void setImageFormat(String format) {
        this.imageFormat = format;
    }

    public void setMaskData(String data) {
        this.maskData = data;
    }

    public void setMaskFormat(String format) {
        this.maskFormat = format;
    }

    public void setPreviewData(String data) {
        this.previewData = data;
    }

    public String getPreviewFormat() {
        return previewFormat;
    }

    public void setPreviewFormat(String format) {
        this.previewFormat = format;
    }

    public void setMasks(ImportedSample masks) {
        this.masks = masks;
    }

    /** Inserts the photo into project p; a photo without image data is skipped. */
    public void addTo(Project p) {
        if (imageData == null || imageData.isEmpty()) {
            return;
        }
        Context context = ColorcatchApplication.getAppContext();
        String baseName = "photo" + nextName();
        String format = imageFormat == null || imageFormat.isEmpty() || imageFormat.contains("/")
                || imageFormat.contains("\\") || imageFormat.contains("..") ? "jpg" : imageFormat;

        Photo photo = new Photo();
        photo.setName(name.isEmpty() ? baseName : name);
        photo.setCreationDate(date);
        photo.setModificationDate(modificationDate);
        photo.setPhotoImageFileName(baseName + "." + format);
        photo.setPhotoSignature(identifier != null ? identifier : Photo.createUuid(date.getTime()));
        photo.setProjectId(p.getId());
        if (masks != null) {
            ColorSample sample = masks.toColorSample(ColorSample.SampleType.Photo.getValue());
            photo.setMaskColorSampleId(sample.getId());
        }
        write(context, photo.getOriginalImagePath(), imageData);
        write(context, photo.getMaskImagePath(), maskData);
        write(context, AssetPaths.PHOTO_DIR + baseName + "_preview.jpg", previewData);
        ColorcatchApplication.getDaoSession().getPhotoDao().insert(photo);
        p.resetAttachments();
    }

    private static void write(Context context, String path, String base64) {
        if (base64 == null || base64.isEmpty()) {
            return;
        }
        File file = new File(context.getFilesDir(), path);
        file.getParentFile().mkdirs();
        FilesKt.writeBytes(file, Base64.decode(base64, Base64.DEFAULT));
    }

    /** Milliseconds of now, made unique within the process so two photos never share files. */
    private static synchronized long nextName() {
        long now = System.currentTimeMillis();
        lastName = Math.max(now, lastName + 1);
        return lastName;
    }
}
