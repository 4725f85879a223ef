/*
 * Gives swatch colors that have no reflectance the value -10. Clears in-app product ids on
 * swatches that consist only of whitespace, setting them to null. Both passes change the loaded
 * entities and write them back.
 */
package com.renrito.colorcatch.core.persistance.migrations.data;

import com.renrito.colorcatch.core.persistance.migrations.DataMigration;
import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.colorcatch.swatches.data.models.SwatchColorDao;
import com.renrito.colorcatch.swatches.data.models.SwatchDao;

import java.util.List;

import unnamed.DaoSession;

public class DataMigration5 implements DataMigration {
    @Override
    public Integer getVersion() {
        return 400021;
    }

    @Override
    public void runMigration(DaoSession session, Double oldVersion, Double newVersion) {
        // Set the reflectance of swatch colors without one to -10
        List<SwatchColor> colors= session.getSwatchColorDao().queryBuilder()
                .where(SwatchColorDao.Properties.Reflectance.isNull())
                .list();

        for (SwatchColor color : colors) {
            color.setReflectance(-10);
        }
        session.getSwatchColorDao().updateInTx(colors);

        // Check for any swatches that have a blank inapp product id (blank = only white spaces)
        List<Swatch> swatchesWithInapp = session.getSwatchDao().queryBuilder()
                .where(SwatchDao.Properties.SwatchInappID.isNotNull())
                .list();

        // The query returns only non-null ids, and the trim check then picks out blank ones. For
        // example, "" and "   " become null, while " sku " is kept as it is.
        for (Swatch swatch : swatchesWithInapp) {
            if(swatch.getSwatchInappId() != null && swatch.getSwatchInappId().trim().isEmpty()) {
                swatch.setSwatchInappId(null);
            }
        }
        session.getSwatchDao().updateInTx(swatchesWithInapp);
    }
}
