/*
 * Adds the three Nano3 colour columns to SWATCH_COLOR through the shared addColumnToDatabase
 * helper and reports itself as version 3.
 */
package com.renrito.colorcatch.core.persistance.migrations.schema;

import com.renrito.colorcatch.core.persistance.migrations.SchemaMigration;
import com.renrito.colorcatch.swatches.data.models.SwatchColorDao;

import org.greenrobot.greendao.database.Database;

public class SchemaMigration2 implements SchemaMigration {
    @Override
    public Integer getVersion() {
        // Version 3 follows the 2 reported by SchemaMigration1, and these calls pass 3 as the last
        // argument where that migration passed 1.
        return 3;
    }

    @Override
    public void runMigration(Database sqliteDatabase) {
        // swatch_color
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_COLOR", SwatchColorDao.Properties.Nano3R.columnName, 3);
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_COLOR", SwatchColorDao.Properties.Nano3G.columnName, 3);
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_COLOR", SwatchColorDao.Properties.Nano3B.columnName, 3);
    }
}
