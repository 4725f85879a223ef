/*
 * Deletes color samples that nothing points to any more, then gives every photo that has no sample
 * a new empty Photo sample. A Projects sample counts as orphaned when no project has its project
 * id. Photo and Prepaint samples count as orphaned when no photo or pre-paint photo refers to
 * their id through MaskColorSampleId. Samples of other types are not touched. The cleanup runs
 * before the creation pass, so samples created here are never checked by it.
 */
package com.renrito.colorcatch.core.persistance.migrations.data;

import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.core.persistance.migrations.DataMigration;
import com.renrito.colorcatch.prepaint.data.models.PrePaintPhotoDao;
import com.renrito.colorcatch.projects.data.models.PhotoDao;
import com.renrito.colorcatch.projects.data.models.ProjectDao;

import java.util.List;

import unnamed.DaoSession;
import unnamed.Photo;

public class DataMigration2 implements DataMigration  {
    @Override
    public Integer getVersion() {
        return 390130;
    }

    @Override
    public void runMigration(DaoSession session, Double oldVersion, Double newVersion) {
        List<ColorSample> colorSamples = session.getColorSampleDao().loadAll();
        for (ColorSample sample : colorSamples){
            ColorSample.SampleType type = ColorSample.SampleType.fromValue(sample.getSampleType());
            switch (type){
                case Projects:
                    // Looks the project up by id; an empty result means the sample's project is
                    // gone, so the sample and its colors are deleted.
                    List projects = session.getProjectDao().queryBuilder().where(ProjectDao.Properties.Id.eq(sample.getProjectId())).list();
                    if(projects.size() == 0){
                        sample.deleteWithColors();
                    }
                    break;
                case Photo:
                    // A Photo sample is kept only while at least one photo row points to it
                    // through MaskColorSampleId.
                    List photos = session.getPhotoDao().queryBuilder().where(PhotoDao.Properties.MaskColorSampleId.eq(sample.getId())).list();
                    if(photos.size() == 0){
                        sample.deleteWithColors();
                    }
                    break;
                case Prepaint:
                    List prepaints = session.getPrePaintPhotoDao().queryBuilder().where(PrePaintPhotoDao.Properties.MaskColorSampleId.eq(sample.getId())).list();
                    if(prepaints.size() == 0){
                        sample.deleteWithColors();
                    }
                    break;
            }
        }

        // Create the missing samples of photos that have none
        List<Photo> masks = session.getPhotoDao().loadAll();
        for (Photo mask : masks){
            ColorSample sample = mask.getMaskColorSample();
            if(sample != null){
                // Photos that already resolve to a sample keep it; only photos without one get a
                // new sample.
                continue;
            }

            // Clears the cached sample relation before the photo is pointed at the new sample's
            // id.
            mask.resetSample();
            sample = new ColorSample(ColorSample.SampleType.Photo.getValue());
            // Inserting sets the generated id on the entity, so getId is valid on the next line
            // when it is written into the photo.
            session.getColorSampleDao().insert(sample);

            mask.setMaskColorSampleId(sample.getId());
            mask.save();
        }
    }
}
