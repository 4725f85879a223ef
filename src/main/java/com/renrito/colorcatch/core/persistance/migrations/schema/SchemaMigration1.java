/*
 * Adds new columns to the existing SWATCH_PAGE, SWATCH_COLOR, SWATCH, PROJECT, PHOTO,
 * TEXTURE_GROUP and TEXTURE tables, one SchemaMigration.addColumnToDatabase call per column, and
 * reports itself as version 2. Most column names are read from the generated DAO property
 * metadata, so they follow the entity definitions, while the texture group and texture id and
 * status columns are named by literal strings.
 */
package com.renrito.colorcatch.core.persistance.migrations.schema;

import com.renrito.colorcatch.core.persistance.migrations.SchemaMigration;
import com.renrito.colorcatch.projects.data.models.PhotoDao;
import com.renrito.colorcatch.projects.data.models.ProjectDao;
import com.renrito.colorcatch.swatches.data.models.SwatchColorDao;
import com.renrito.colorcatch.swatches.data.models.SwatchDao;
import com.renrito.colorcatch.swatches.data.models.SwatchPageDao;
import com.renrito.colorcatch.textures.data.models.TextureDao;

import org.greenrobot.greendao.database.Database;

public class SchemaMigration1 implements SchemaMigration {
    @Override
    public Integer getVersion() {
        // The reported version is 2 even though the class name ends in 1; getVersion is what
        // exposes this migration's number, not the class name.
        return 2;
    }

    @Override
    public void runMigration(Database sqliteDatabase) {
        //swatchpage
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_PAGE", SwatchPageDao.Properties.PageName.columnName, 0);
        // Both SWATCH_PAGE columns pass 0 as the last argument, while every other column in this
        // method passes 1; keep the value that matches each table when adding columns here.
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_PAGE", SwatchPageDao.Properties.PageBackground.columnName, 0);
        //swatch_color
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_COLOR", SwatchColorDao.Properties.NanoR.columnName, 1);
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_COLOR", SwatchColorDao.Properties.NanoG.columnName, 1);
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_COLOR", SwatchColorDao.Properties.NanoB.columnName, 1);
        //swatch
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH", SwatchDao.Properties.IsSelectedForSearch.columnName, 1);
        //project
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "PROJECT", ProjectDao.Properties.ModificationDate.columnName, 1);
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "PROJECT", ProjectDao.Properties.LocationState.columnName, 1);
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "PROJECT", ProjectDao.Properties.ProjectUUID.columnName, 1);
        //photo
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "PHOTO", PhotoDao.Properties.ModificationDate.columnName, 1);
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "PHOTO", PhotoDao.Properties.PhotoSignature.columnName, 1);
        //texture group
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "TEXTURE_GROUP", "TEXTURE_GROUP_ID", 1);
        // These TEXTURE_GROUP names are plain strings, not DAO properties, so renaming an entity
        // field will not change what this call adds.
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "TEXTURE_GROUP", "TEXTURE_GROUP_STATUS", 1);
        //texture
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "TEXTURE", "TEXTURE_ID", 1);
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "TEXTURE", TextureDao.Properties.IsActive.columnName, 1);
        //swatch_color
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_COLOR", SwatchColorDao.Properties.Nano2R.columnName, 1);
        // SWATCH_COLOR gets a second trio of columns here, after the texture columns; the call
        // sequence is the only order this method sets between tables.
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_COLOR", SwatchColorDao.Properties.Nano2G.columnName, 1);
        SchemaMigration.addColumnToDatabase(sqliteDatabase, "SWATCH_COLOR", SwatchColorDao.Properties.Nano2B.columnName, 1);
    }
}
