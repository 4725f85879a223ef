/*
 * For every project, turns each attachment's sample into a Photo sample that is not linked to a
 * project, and deletes attachments that have no sample. It also gives the project's own color
 * samples whose type is not Projects that type and writes them at once. Attachment samples that
 * change are collected and written in one batch at the end, while deletions happen at once inside
 * the loop. The version arguments are not read.
 */
package com.renrito.colorcatch.core.persistance.migrations.data;

import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.core.persistance.migrations.DataMigration;
import com.renrito.colorcatch.projects.data.models.Project;

import java.util.ArrayList;
import java.util.List;

import unnamed.DaoSession;
import unnamed.Photo;

public class DataMigration1 implements DataMigration {

    @Override
    public Integer getVersion() {
        return 387900;
    }

    @Override
    public void runMigration(DaoSession session, Double oldVersion, Double newVersion) {
        List<Project> projects = session.getProjectDao().loadAll();
        List<ColorSample> samplesToUpdate = new ArrayList<ColorSample>();

        for (Project proj : projects) {
            List<Photo> attachments = proj.getAttachments();
            List<ColorSample> colorSamples = proj.getColorSamples();

            for (Photo att : attachments) {
                ColorSample sample = att.getMaskColorSample();
                if (sample != null) {
                    // A sample that already has the Photo type and no project id is left out of
                    // the batch, so only rows that really change are written.
                    if (sample.getSampleType() == ColorSample.SampleType.Photo.getValue()
                            && sample.getProjectId() == null) {
                        // if the sample is already correctly set up, no need to do anything
                    } else {
                        sample.setSampleType(ColorSample.SampleType.Photo.getValue());
                        sample.setProjectId(null);
                        samplesToUpdate.add(sample);
                    }
                } else {
                    // An attachment with no sample cannot be turned into a photo, so its row is
                    // removed.
                    att.delete();
                }
            }

            for (ColorSample colSample : colorSamples) {
                // Only samples whose type differs from Projects are rewritten; samples that already
                // have the Projects type stay as they are.
                if(colSample.getSampleType() != ColorSample.SampleType.Projects.getValue()){
                    colSample.setSampleType(ColorSample.SampleType.Projects.getValue());
                    colSample.update();
                }
            }

            // Drops the project's cached attachment list, so a later read does not return
            // attachments that this loop deleted.
            proj.resetAttachments();
        }

        // Skips the batch call when no attachment sample needed a change.
        if (!samplesToUpdate.isEmpty()) {
            session.getColorSampleDao().updateInTx(samplesToUpdate);
        }
    }
}
