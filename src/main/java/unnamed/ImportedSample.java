/*
 * One colour sample read from an exchange file (element colorSample, or masks inside a photo):
 * its attributes, its colours (SwatchImport, one per color or mask element) and the Base64 image
 * it was captured from. toColorSample stores it as a new ColorSample of the given type with its
 * colours; findIn looks for a stored sample that already holds the same colours.
 */
package unnamed;

import android.util.Base64;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.io.FilesKt;

import org.xml.sax.Attributes;

public final class ImportedSample {
    public final String sampleId;
    public final Date creationDate;
    public final String notes;
    public final int displayMode;
    public final List<SwatchImport> colors = new ArrayList<>();
    public String capturedImageData;
    public String capturedImageFormat;
    public String photoId;

    public ImportedSample(Attributes attributes) {
        sampleId = Objects.toString(attributes.getValue("sampleId"), "");
        Date date = DateUtils.convertUTCStringToDate(attributes.getValue("creationDate"));
        creationDate = date != null ? date : new Date();
        String text = attributes.getValue("notes");
        notes = text == null || text.isEmpty() ? null : text;
        int mode = 0;
        try {
            mode = Integer.parseInt(Objects.toString(attributes.getValue("displayMode"), "0"));
        } catch (NumberFormatException ignore) { }
        displayMode = mode;
    }

    public String getSampleId() {
        return sampleId;
    }

    public List<SwatchImport> getColors() {
        return colors;
    }

    public void setCapturedImageData(String data) {
        this.capturedImageData = data;
    }

    public void setCapturedImageFormat(String format) {
        this.capturedImageFormat = format;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoId() {
        return photoId;
    }

    /**
     * The stored sample whose colours match this sample's colours one for one, in order (same
     * swatch colour and same texture), or null.
     */
    public ColorSample findIn(List<ColorSample> samples) {
        for (ColorSample sample : samples) {
            List stored = sample.getColors();
            if (stored.size() != colors.size()) {
                continue;
            }
            boolean same = true;
            for (int i = 0; i < colors.size() && same; i++) {
                Color2 color = (Color2) stored.get(i);
                same = color.getSwatchColorId() != null && colors.get(i).matchesColor(color);
            }
            if (same) {
                return sample;
            }
        }
        return null;
    }

    /**
     * Inserts a new sample of the given type (not yet tied to a project) with its colours in file
     * order, and writes its captured image into the photo folder.
     */
    public ColorSample toColorSample(int type) {
        DaoSession session = ColorcatchApplication.getDaoSession();
        ColorSample sample = new ColorSample(type);
        sample.setCreationDate(creationDate);
        sample.setNotes(notes);
        sample.setDisplayMode(displayMode);
        if (capturedImageData != null && !capturedImageData.isEmpty()) {
            String format = capturedImageFormat == null || capturedImageFormat.isEmpty()
                    || capturedImageFormat.contains("/") || capturedImageFormat.contains("\\")
                    ? "jpg" : capturedImageFormat;
            String fileName = "sample" + System.currentTimeMillis() + "." + format;
            File file = new File(ColorcatchApplication.getAppContext().getFilesDir(), AssetPaths.PHOTO_DIR + fileName);
            file.getParentFile().mkdirs();
            FilesKt.writeBytes(file, Base64.decode(capturedImageData, Base64.DEFAULT));
            sample.setCapturePhotoFileName(fileName);
        }
        session.getColorSampleDao().insert(sample);
        for (SwatchImport color : colors) {
            sample.saveWithColors(color.buildColor());
        }
        return sample;
    }
}
