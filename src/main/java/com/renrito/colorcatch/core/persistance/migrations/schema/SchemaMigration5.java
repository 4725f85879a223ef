/*
 * Upgrades an existing database in five separate batches. It creates the PRE_PAINT_ALBUM and
 * PRE_PAINT_PHOTO tables, rebuilds SWATCH from a temporary copy of its known columns, adds
 * ORIGINAL_PHOTO_ID to PHOTO, and moves texture data from TEXTURE_GROUP into the new
 * TEXTURE_SWATCH and TEXTURE_PAGE tables. Each batch is a list of SQL strings run one at a time
 * through DbUtils.executeSqlStatements, each in its own try block. In the pre-paint and PHOTO
 * batches an SQLiteException skips only the failing statement and the rest still run; in the
 * SWATCH and texture batches it rolls that batch back and stops it. The two texture batches depend on their
 * order: the second one reads TEXTURE_GROUP columns that the first one added, and then drops that
 * table.
 */
package com.renrito.colorcatch.core.persistance.migrations.schema;

import android.database.sqlite.SQLiteException;

import com.renrito.colorcatch.core.persistance.migrations.SchemaMigration;
import com.renrito.colorcatch.customization.Customization;
import com.renrito.colorcatch.swatches.data.models.SwatchDao;
import com.renrito.colorcatch.textures.data.models.TexturePageDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.DbUtils;

public class SchemaMigration5 implements SchemaMigration {

    private static final String TAG = "SchemaMigration5";

    /**
     * Returns 6, the version number this migration reports through the SchemaMigration interface.
     */
    @Override
    public Integer getVersion() {
        return 6;
    }

    @Override
    public void runMigration(Database db) {

        // Pre-paint Album
        List<String> preAlbumStatements = new ArrayList<>();
        preAlbumStatements.add("BEGIN TRANSACTION;");
        // Creating the new table
        preAlbumStatements.add("CREATE TABLE PRE_PAINT_ALBUM (\"_id\" INTEGER PRIMARY KEY ,\"FOLDER_IMAGE_FILE_NAME\" TEXT,\"FOLDER_NAME\" TEXT,\"POSITION\" INTEGER NOT NULL ,\"CREATION_DATE\" INTEGER);");
        preAlbumStatements.add("COMMIT;");
        // Each string is wrapped in a one-element array so that it runs alone. Because the try
        // sits inside the loop, a failed statement is caught and the loop carries on with the next
        // one, including the COMMIT.
        for (String preAlbumStatement : preAlbumStatements) {
            String[] statement = { preAlbumStatement };
            try {
                Arrays.toString(statement);
                DbUtils.executeSqlStatements(db, statement);
            } catch (SQLiteException ex) {
                ex.toString();
            }
        }

        // Pre-paint Photo
        List<String> prePhotoStatements = new ArrayList<>();
        prePhotoStatements.add("BEGIN TRANSACTION;");
        // Creating the new table
        prePhotoStatements.add("CREATE TABLE PRE_PAINT_PHOTO (\"_id\" INTEGER PRIMARY KEY ,\"PRE_PAINT_ALBUM_ID\" INTEGER NOT NULL ,\"MASK_COLOR_SAMPLE_ID\" INTEGER NOT NULL ,\"PREPAINT_IMAGE_FILE_NAME\" TEXT,\"CRC32\" INTEGER,\"CREATION_DATE\" INTEGER);");
        prePhotoStatements.add("COMMIT;");
        for (String prePhotoStatement : prePhotoStatements) {
            String[] statement = { prePhotoStatement };
            try {
                Arrays.toString(statement);
                DbUtils.executeSqlStatements(db, statement);
            } catch (SQLiteException ex) {
                ex.toString();
            }
        }

        // Swatch table rebuild
        List<String> nameList = new ArrayList<>();
        // Column names come from the SwatchDao properties, in the same order as the columns of the
        // new SWATCH table below. Both INSERT ... SELECT statements copy by position, so that
        // order must match.
        nameList.add(SwatchDao.Properties.Id.columnName);
        nameList.add(SwatchDao.Properties.Name.columnName);
        nameList.add(SwatchDao.Properties.SwatchServerID.columnName);
        nameList.add(SwatchDao.Properties.CmykProfileICC.columnName);
        nameList.add(SwatchDao.Properties.SRGBProfileICC.columnName);
        nameList.add(SwatchDao.Properties.PreColorName.columnName);
        nameList.add(SwatchDao.Properties.PostColorName.columnName);
        nameList.add(SwatchDao.Properties.Logo.columnName);
        nameList.add(SwatchDao.Properties.SwatchDescription.columnName);
        nameList.add(SwatchDao.Properties.ColorsPerPage.columnName);
        nameList.add(SwatchDao.Properties.Status.columnName);
        nameList.add(SwatchDao.Properties.UpdateDate.columnName);
        nameList.add(SwatchDao.Properties.SwatchInappID.columnName);
        nameList.add(SwatchDao.Properties.IsSelectedForSearch.columnName);
        String nameListString = String.join(",", nameList);

        List<String> statements = new ArrayList<>();
        statements.add("BEGIN TRANSACTION;");
        // Only the fourteen listed columns go into the temporary copy, so any other column in the
        // old SWATCH table is not carried over when the table is dropped and recreated.
        statements.add("CREATE TEMPORARY TABLE SWATCH_backup(" + nameListString + ")");
        statements.add("INSERT INTO SWATCH_backup SELECT " + nameListString + " FROM SWATCH;");
        statements.add("DROP TABLE SWATCH;");
        // Creating the new table
        statements.add("CREATE TABLE SWATCH (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"SWATCH_SERVER_ID\" INTEGER,\"CMYK_PROFILE_ICC\" TEXT,\"S_RGBPROFILE_ICC\" TEXT,\"PRE_COLOR_NAME\" TEXT,\"POST_COLOR_NAME\" TEXT,\"LOGO\" TEXT,\"SWATCH_DESCRIPTION\" TEXT,\"COLORS_PER_PAGE\" INTEGER,\"STATUS\" INTEGER,\"UPDATE_DATE\" INTEGER,\"SWATCH_INAPP_ID\" TEXT,\"IS_SELECTED_FOR_SEARCH\" INTEGER);");
        // Refills the new table from the backup by position: the first selected column lands in
        // _id, the second in NAME, and so on.
        statements.add("INSERT INTO SWATCH SELECT " + nameListString + " FROM SWATCH_backup;");
        statements.add("DROP TABLE SWATCH_backup;");
        statements.add("COMMIT;");
        for (String statement : statements) {
            String[] stmt = { statement };
            try {
                Arrays.toString(stmt);
                DbUtils.executeSqlStatements(db, stmt);
            } catch (SQLiteException ex) {
                ex.toString();
                rollbackQuietly(db);
                break;
            }
        }

        // Original photo ID
        List<String> photoStatements = new ArrayList<>();
        photoStatements.add("BEGIN TRANSACTION;");
        // No default is given, so every existing PHOTO row gets NULL in the new column.
        photoStatements.add("ALTER TABLE PHOTO ADD ORIGINAL_PHOTO_ID INTEGER;");
        photoStatements.add("COMMIT;");
        for (String photoStatement : photoStatements) {
            String[] photoStmt = { photoStatement };
            try {
                Arrays.toString(photoStmt);
                DbUtils.executeSqlStatements(db, photoStmt);
            } catch (SQLiteException ex) {
                ex.toString();
            }
        }

        // Texture swatches and pages
        List<String> garmentStatements1 = new ArrayList<>();
        // In this batch TEXTURE_GROUP gains a NOT NULL TEXTURE_SWATCH_ID column. SQLite only
        // allows that with a non-null default, so every existing group row gets the value returned
        // by Customization.INSTANCE.getVersionCode().
        garmentStatements1.add("BEGIN TRANSACTION;");

        // Create texture swatch table
        garmentStatements1.add("CREATE TABLE TEXTURE_SWATCH (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"SERVER_ID\" INTEGER,\"STATUS\" INTEGER);");

        // Create texture page table
        garmentStatements1.add("CREATE TABLE TEXTURE_PAGE (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"POSITION\" INTEGER,\"TEXTURE_SWATCH_ID\" INTEGER);");

        // Add swatchId to group
        garmentStatements1.add("ALTER TABLE TEXTURE_GROUP ADD TEXTURE_SWATCH_ID INTEGER NOT NULL DEFAULT(" + Customization.INSTANCE.getVersionCode() + ");");

        // Rebuild texture with page and swatch ids
        garmentStatements1.add("CREATE TABLE TEXTURE_NEW (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"TEXTURE_IMAGE_FILE_NAME\" TEXT,\"POSITION\" INTEGER,\"IS_ACTIVE\" INTEGER,\"TEXTURE_PAGE_ID\" INTEGER,\"TEXTURE_SWATCH_ID\" INTEGER);");
        // Old TEXTURE_GROUP_ID values are copied into TEXTURE_PAGE_ID. TEXTURE_SWATCH_ID stays
        // NULL for existing rows because it is left out of the column list.
        garmentStatements1.add("INSERT INTO TEXTURE_NEW (_id, NAME, TEXTURE_IMAGE_FILE_NAME, POSITION, IS_ACTIVE, TEXTURE_PAGE_ID) SELECT _id, NAME, TEXTURE_IMAGE_FILE_NAME, POSITION, IS_ACTIVE, TEXTURE_GROUP_ID FROM TEXTURE;");
        garmentStatements1.add("DROP TABLE TEXTURE;");
        // Dropping the old table first frees the name TEXTURE for this rename, so afterwards the
        // rebuilt table carries the page and swatch columns under the old name.
        garmentStatements1.add("ALTER TABLE TEXTURE_NEW RENAME TO TEXTURE;");

        garmentStatements1.add("COMMIT;");

        for (String garmentStatement : garmentStatements1) {
            String[] garmentStmt = { garmentStatement };
            try {
                Arrays.toString(garmentStmt);
                DbUtils.executeSqlStatements(db, garmentStmt);
            } catch (SQLiteException ex) {
                ex.toString();
                rollbackQuietly(db);
                break;
            }
        }

        // Fill TexturePages
        List<String> pageNameList = new ArrayList<>();
        // These names are selected from TEXTURE_GROUP, so each must exist there; TEXTURE_SWATCH_ID
        // exists only after the ALTER TABLE in the previous batch.
        pageNameList.add(TexturePageDao.Properties.Id.columnName);
        pageNameList.add(TexturePageDao.Properties.Name.columnName);
        pageNameList.add(TexturePageDao.Properties.Position.columnName);
        pageNameList.add(TexturePageDao.Properties.TextureSwatchId.columnName);
        String pageNameListString = String.join(",", pageNameList);

        List<String> garmentStatements2 = new ArrayList<>();
        garmentStatements2.add("BEGIN TRANSACTION;");
        // The insert has no column list, so the four selected values fill TEXTURE_PAGE in table
        // order: _id, NAME, POSITION, TEXTURE_SWATCH_ID. If the first selected column is the
        // group's _id, then TEXTURE.TEXTURE_PAGE_ID, which was copied from TEXTURE_GROUP_ID above,
        // keeps pointing at the matching page.
        garmentStatements2.add("INSERT INTO TEXTURE_PAGE SELECT " + pageNameListString + " FROM TEXTURE_GROUP;");
        // Runs after the rows have been copied into TEXTURE_PAGE, which takes the group table's
        // place.
        garmentStatements2.add("DROP TABLE TEXTURE_GROUP;");
        garmentStatements2.add("COMMIT;");

        for (String garmentStatement2 : garmentStatements2) {
            String[] garmentStmt = { garmentStatement2 };
            try {
                Arrays.toString(garmentStmt);
                DbUtils.executeSqlStatements(db, garmentStmt);
            } catch (SQLiteException ex) {
                ex.toString();
                rollbackQuietly(db);
                break;
            }
        }
    }

    private static void rollbackQuietly(Database db) {
        try {
            db.execSQL("ROLLBACK;");
        } catch (SQLiteException ex) {
            ex.toString();
        }
    }

}
