/*
 * Moves stored files into new folders and brings the database rows in line with them. Photos are
 * copied into the photo folder and get their file extension added to their names. Texture files
 * are copied out of imports/textures, and that prefix is removed from swatch color image names.
 * Every swatch gets one fixed update date. After that, several passes delete attachments without a
 * sample, Photo and Projects samples that nothing refers to, and colors without a swatch color or
 * sample. A last pass flips every texture's enabled flag. Files are copied, not moved, so the
 * originals stay where they were.
 */
package com.renrito.colorcatch.core.persistance.migrations.data;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.colordesign.data.models.ColorSampleDao;
import com.renrito.colorcatch.core.persistance.migrations.DataMigration;
import com.renrito.colorcatch.projects.data.models.PhotoDao;
import com.renrito.colorcatch.projects.data.models.Project;
import com.renrito.colorcatch.projects.data.models.ProjectDao;
import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.colorcatch.textures.data.models.Texture;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import unnamed.AssetPaths;
import unnamed.Color2;
import unnamed.DaoSession;
import unnamed.FileUtils;
import unnamed.Photo;

public class DataMigration3  implements DataMigration {
    @Override
    public Integer getVersion() {
        return 390131;
    }

    @Override
    public void runMigration(DaoSession session, Double oldVersion, Double newVersion) {
        // Copy the photos to their new folder
        File appDir = ColorcatchApplication.getAppContext().getFilesDir();
        File folder = new File(appDir + File.separator + AssetPaths.PHOTO_DIR);
        // Only files directly in the app files folder are listed, and the match is
        // case-insensitive, so both "a.PNG" and "b.jpg" are copied.
        File[] listOfFiles = appDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".jpg");
            }
        });

        // mkdir creates only the last folder level, and its result is not checked.
        if (!folder.exists()) {
            folder.mkdir();
        }
        // listFiles returns null when the folder cannot be read, so the copy is skipped in that
        // case.
        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                String fileName = file.getName();
                File newFile = new File(folder, fileName);
                FileUtils.copyFile(file, newFile);
            }
        }

        // Update the filename in the DB
        List<Photo> attachments = session.getPhotoDao().queryBuilder().list();
        for (Photo a : attachments) {
            // Names that already contain ".jpg" are skipped; other non-null names get an extension
            // added.
            if (a.getPhotoImageFileName() != null && !a.getPhotoImageFileName().contains(".jpg")) {
                // The extension depends on the copied files, which is why the copy runs first. For
                // example, "abc" becomes "abc.png" if the photo folder holds "abc.png", and
                // otherwise becomes "abc.jpg".
                boolean isTransparent = new File(folder, a.getPhotoImageFileName() + ".png").exists();

                if (isTransparent) {
                    a.setPhotoImageFileName(a.getPhotoImageFileName() + ".png");
                } else {
                    a.setPhotoImageFileName(a.getPhotoImageFileName() + ".jpg");
                }
                a.save();
            }
        }

        // Update Swatches update time
        List<Swatch> loadedSwatches = session.getSwatchDao().queryBuilder().list();

        // SimpleDateFormat takes the default time zone when it is built, so the default is swapped
        // before the format is created and put back afterwards.
        final TimeZone originalTimeZone = TimeZone.getDefault(); // depends on the device time zone
        final TimeZone timeZone = TimeZone.getTimeZone("Etc/GMT+2");
        TimeZone.setDefault(timeZone);

        // Because it is built after setDefault, this format parses the date as midnight in the
        // fixed zone, not the device zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Every swatch gets the same Date instance, and each one is written on its own with
            // update().
            Date updateDate = format.parse("2023-08-10");
            for (Swatch sw : loadedSwatches) {
                sw.setUpdateDate(updateDate);
                sw.update();
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // set back the original time zone
        TimeZone.setDefault(originalTimeZone);

        // Copy swatch textures
        File oldSwatchTextureFolder = new File(ColorcatchApplication.getAppContext().getFilesDir() + File.separator + "imports/textures/");
        File newSwatchTextureFolder = new File(ColorcatchApplication.getAppContext().getFilesDir() + File.separator + AssetPaths.TEXTURE_DIR);
        // listFiles returns null when the old texture folder does not exist, so this step then
        // does nothing.
        File[] filesInSwatchOldTextureFolder = oldSwatchTextureFolder.listFiles();
        if (filesInSwatchOldTextureFolder != null) {
            for (File file : filesInSwatchOldTextureFolder) {
                String fileName = file.getName();
                File newFile = new File(newSwatchTextureFolder, fileName);
                FileUtils.copyFile(file, newFile);
            }
        }

        // Update texture path for swatch colors
        List<SwatchColor> swatchColors = session.getSwatchColorDao().queryBuilder().list();
        for (SwatchColor swatchColor : swatchColors) {
            if (swatchColor.getColorImageFileName() != null && swatchColor.getColorImageFileName().contains("imports/textures/")) {
                // replace removes every occurrence of the old folder prefix. For example,
                // "imports/textures/wood.jpg" becomes "wood.jpg", a name relative to the new
                // texture folder.
                String newImagePath = swatchColor.getColorImageFileName().replace("imports/textures/", "");
                swatchColor.setColorImageFileName(newImagePath);
                swatchColor.update();
            }
        }

        // Also delete any attachments without a sample
        List<Project> projects = ColorcatchApplication.getDaoSession().getProjectDao().loadAll();
        for (Project p : projects) {
            List<Photo> atts = p.getAttachments();

            for (Photo a : atts) {
                if (a.getMaskColorSample() == null) {
                    // Clears the cached sample relation before the attachment row is deleted.
                    a.resetSample();
                    a.delete();
                }
            }
        }

        // Clear any old color samples without a photo
        List<ColorSample> photoSamples = session.getColorSampleDao().queryBuilder()
                .where(ColorSampleDao.Properties.SampleType.eq(ColorSample.SampleType.Photo.getValue()))
                .list();
        for (ColorSample sample : photoSamples) {
            List photos = session.getPhotoDao().queryBuilder()
                    .where(PhotoDao.Properties.MaskColorSampleId.eq(sample.getId()))
                    .list();
            // A Photo sample with no photo referring to it through MaskColorSampleId is deleted
            // together with its colors.
            if (photos == null || photos.size() == 0) {
                sample.deleteWithColors();
            }
        }

        // Clear any old color samples that have no project
        List<ColorSample> projectSamples = session.getColorSampleDao().queryBuilder()
                .where(ColorSampleDao.Properties.SampleType.eq(ColorSample.SampleType.Projects.getValue()))
                .list();
        for (ColorSample sample : projectSamples) {
            // A Projects sample with no project id is deleted right away. One with an id is kept
            // only if a project row with that id exists.
            if (sample.getProjectId() != null) {
                List photos = session.getProjectDao().queryBuilder()
                        .where(ProjectDao.Properties.Id.eq(sample.getProjectId())).list();
                if (photos != null && photos.size() != 0) {
                    continue;
                }
            }

            sample.deleteWithColors();
        }

        // Clear any old colors that dont have a swatch color or a swatch
        List<ColorSample> colorSamples = session.getColorSampleDao().queryBuilder().list();
        for (ColorSample sample : colorSamples) {
            List<Color2> colors = sample.getColors();
            for (Color2 color : colors) {
                // A color inside a sample that has no swatch color is unlinked and deleted.
                if (color.getSwatchColor() == null) {
                    color.resetLinks();
                    color.delete();
                }
            }
        }

        // This second pass catches colors whose sample id is null, which the pass over samples
        // above never reaches.
        List<Color2> colors = session.getColorDao().queryBuilder().list();
        for (Color2 color : colors) {
            if (color.getColorSampleId() == null) {
                color.resetLinks();
                color.delete();
            }
        }

        // Toggle the enabled flag of every texture
        List<Texture> textures = session.getTextureDao().queryBuilder().list();
        for (Texture t : textures) {
            // Every texture's flag is inverted and written on its own; a missing flag counts as off.
            t.setEnabled(!Boolean.TRUE.equals(t.getEnabled()));
            t.update();
        }
    }
}
