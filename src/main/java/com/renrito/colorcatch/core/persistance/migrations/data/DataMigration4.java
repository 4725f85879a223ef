/*
 * Brings existing data to a model with texture swatches, UUIDs and timestamps. It inserts a
 * default texture swatch with id 1 and attaches the existing texture pages to it. It lowers every
 * color's order by one and fills in missing creation dates on color samples. It fills in missing
 * dates and UUIDs on projects and photos, and removes per-photo action files and old thumbnails.
 * Last, it turns each MyColors sample into a new project. Each block loads its rows fresh, so the
 * order matters: projects created in the last block are not reached by the UUID pass above.
 */
package com.renrito.colorcatch.core.persistance.migrations.data;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.colordesign.data.models.ColorSampleDao;
import com.renrito.colorcatch.core.persistance.migrations.DataMigration;
import com.renrito.colorcatch.customization.Customization;
import com.renrito.colorcatch.projects.data.models.Project;
import com.renrito.colorcatch.textures.data.models.Texture;
import com.renrito.colorcatch.textures.data.models.TexturePage;
import com.renrito.colorcatch.textures.data.models.TextureSwatch;
import com.renrito.nipponpaintcolourcreations.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AssetPaths;
import unnamed.BitmapLoader;
import unnamed.Color2;
import unnamed.DaoSession;
import unnamed.Photo;

public class DataMigration4 implements DataMigration {
    @Override
    public Integer getVersion() {
        return 400000;
    }

    @Override
    public void runMigration(DaoSession session, Double oldVersion, Double newVersion) {
        // Texture and TexturePage require a swatch. The default swatch will take the id 1.
        int orderInt = 1;

        // Insert the default texture swatch first
        TextureSwatch wipSwatch = new TextureSwatch(1L, "Unique", (long) Customization.INSTANCE.getVersionCode(), orderInt);
        session.getTextureSwatchDao().insertInTx(wipSwatch);

        // Add the existing texture pages to the default swatch
        List<TexturePage> pageList = session.getTexturePageDao().queryBuilder().list();
        List<TexturePage> updatePageList = new ArrayList<>();
        for(TexturePage page : pageList) {
            // Every texture page, whatever its current swatch, is pointed at the default swatch
            // and written in one batch.
            page.setSwatchId(wipSwatch.getEntityId());
            updatePageList.add(page);
        }
        if(!updatePageList.isEmpty()) {
            session.getTexturePageDao().updateInTx(updatePageList);
        }

        // Add the existing textures to the default swatch
        List<Texture> textureList = session.getTextureDao().queryBuilder().list();
        List<Texture> updateList = new ArrayList<>();
        for(Texture texture : textureList) {
            texture.setServerId(wipSwatch.getEntityId());
            updateList.add(texture);
        }
        if(!updateList.isEmpty()) {
            session.getTextureDao().updateInTx(updateList);
        }

        // Adapting orders
        List<Color2> colorsFromSwatches = session.getColorDao().queryBuilder().list();
        List<Color2> updateColorsFromSwatches = new ArrayList<Color2>();
        for(Color2 color : colorsFromSwatches){
            // Every color row is lowered by one, whatever sample it belongs to, so an order of 1
            // becomes 0 and 5 becomes 4.
            color.setPosition(color.getPosition() - 1);
            updateColorsFromSwatches.add(color);
        }
        if(!updateColorsFromSwatches.isEmpty()){
            session.getColorDao().updateInTx(updateColorsFromSwatches);
        }

        // Adding the creationDate for all color samples
        List<ColorSample> colorSamples = session.getColorSampleDao().loadAll();
        List<ColorSample> colorSamplesToUpdate = new ArrayList<>();
        for(ColorSample sample : colorSamples) {
            if(sample.getCreationDate() != null) {
                continue;
            }
            // Samples without a creation date get the time of the migration; samples that already
            // have one are not batched.
            sample.setCreationDate(new Date());
            colorSamplesToUpdate.add(sample);
        }
        if(!colorSamplesToUpdate.isEmpty()) {
            session.getColorSampleDao().updateInTx(colorSamplesToUpdate);
        }

        //Populating project uuid and version timestamps
        List<Project> allProjects = session.getProjectDao().loadAll();
        List<Project> projectsToUpdate = new ArrayList<>();
        // The UUID seed is read once and raised by one for each project, so projects get distinct
        // seeds T, T+1, T+2 even within the same millisecond.
        long uuidTime = new Date().getTime();
        for (Project project : allProjects) {
            boolean needsUpdate = false;
            // Creation and modification dates that are both missing get the same timestamp.
            Date now = new Date();
            // Populate creationDate if missing
            if (project.getCreationDate() == null) {
                project.setCreationDate(now);
                needsUpdate = true;
            }

            // Populate modificationDate if missing
            if (project.getModificationDate() == null) {
                project.setModificationDate(now);
                needsUpdate = true;
            }

            // Populate projectUUID if missing
            if (project.getProjectUUID() == null) {
                String uuid = Project.createUuid(uuidTime);
                project.setProjectUUID(uuid);
                needsUpdate = true;
            }
            // The seed is raised for every project, including those that keep their UUID, so a
            // seed depends on the project's position in the list.
            uuidTime++;

            // If any field was updated, add to update list
            if (needsUpdate) {
                projectsToUpdate.add(project);
            }
        }

        // Update all modified projects
        if (!projectsToUpdate.isEmpty()) {
            session.getProjectDao().updateInTx(projectsToUpdate);
        }

        //Populating photos uuid and version timestamps
        List<Photo> allPhotos = session.getPhotoDao().loadAll();
        List<Photo> photosToUpdate = new ArrayList<>();
        long photoUuidTime = new Date().getTime();
        for (Photo mask : allPhotos) {
            boolean needsUpdate = false;
            Date now = new Date();
            // Populate creationDate if missing
            if (mask.getCreationDate() == null) {
                mask.setCreationDate(now);
                needsUpdate = true;
            }

            if (mask.getModificationDate() == null) {
                mask.setModificationDate(now);
                needsUpdate = true;
            }

            if (mask.getPhotoSignature() == null) {
                String uuid = Photo.createUuid(photoUuidTime);
                mask.setPhotoSignature(uuid);
                needsUpdate = true;
            }
            // As with projects, the photo seed goes up once per photo whether or not a UUID was
            // assigned.
            photoUuidTime++;

            // If any field was updated, add to update list
            if (needsUpdate) {
                photosToUpdate.add(mask);
            }

            // Delete old action .dat files
            File file = new File(ColorcatchApplication.getAppContext().getFilesDir(), mask.getPhotoImageFileName() + "_actions.dat");
            file.delete();
        }

        // Update all modified photos
        if (!photosToUpdate.isEmpty()) {
            session.getPhotoDao().updateInTx(photosToUpdate);
        }

        // Convert old *_thumb.png thumbnails
        List<Photo> photos = session.getPhotoDao().loadAll();
        for (Photo mask : photos) {
            File oldThumb = new File(ColorcatchApplication.getAppContext().getFilesDir(), AssetPaths.PHOTO_DIR + mask.getId() + "_thumb.png");
            if (oldThumb.exists()) {
                BitmapLoader.saveBitmap(oldThumb, mask.getBitmap(), 80);
                oldThumb.delete();
            }
        }

        // Migrate MyColors ColorSamples into Projects
        List<ColorSample> samples = session.getColorSampleDao().queryBuilder()
                .where(ColorSampleDao.Properties.SampleType.eq(ColorSample.SampleType.MyColors.getValue()))
                .orderAsc(ColorSampleDao.Properties.CreationDate)
                .list();
        int projectCount = 1;
        for (ColorSample sample : samples) {
            Project project = new Project();
            // The new project takes the sample's creation date for both its dates, so it sorts the
            // way the palette did before.
            project.setCreationDate(sample.getCreationDate());
            project.setModificationDate(sample.getCreationDate());
            project.setName(ColorcatchApplication.getAppContext().getString(R.string.color_palette) + " " + projectCount);
            // Insert sets the generated project id, which the sample then refers to.
            session.getProjectDao().insert(project);
            projectCount += 1;

            // The sample changes from MyColors to Projects, so a second run of this query would
            // not find it again.
            sample.setSampleType(ColorSample.SampleType.Projects.getValue());
            sample.setProjectId(project.getId());
            session.getColorSampleDao().update(sample);
        }
    }
}
