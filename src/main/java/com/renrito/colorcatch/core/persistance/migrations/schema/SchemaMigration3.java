/*
 * Rebuilds COLOR_SAMPLE, COLOR and PHOTO in place, the usual SQLite pattern for changing column
 * definitions, since ALTER TABLE cannot alter an existing column. For each table, a fixed column
 * list is copied into a temporary backup table, the original is dropped and recreated from an
 * explicit definition, rows are copied back, and the backup is dropped. Each table's steps are
 * built as SQL strings between BEGIN TRANSACTION and COMMIT and sent one at a time through
 * DbUtils.executeSqlStatements. Between the first two rebuilds, a direct execSQL clears flagged
 * swatch links before COLOR loses its flag column.
 */
package com.renrito.colorcatch.core.persistance.migrations.schema;

import android.database.sqlite.SQLiteException;

import com.renrito.colorcatch.core.persistance.migrations.SchemaMigration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.DbUtils;
import org.greenrobot.greendao.database.Database;

public class SchemaMigration3 implements SchemaMigration {

    private static final String TAG ="SchemaMigration3";

    @Override
    public Integer getVersion() {
        return 4;
    }

    @Override
    public void runMigration(Database sqliteDatabase) {

        //ColorSample table
        List<String> attributesList = new ArrayList<>();
        // This list decides which columns are backed up: the joined string defines the backup
        // table and its SELECT, so any COLOR_SAMPLE column left out is not carried over; the copy
        // back names its columns.
        attributesList.add("_id");
        attributesList.add("NAME");
        attributesList.add("CREATION_DATE");
        attributesList.add("NOTES");
        attributesList.add("SAMPLE_TYPE");
        attributesList.add("HARMONY_TYPE");
        attributesList.add("IMAGE_URL");
        attributesList.add("PROJECT_ID");

        // This method joins strings by a delimiter provided to it
        String joinedAttributesList = String.join(",", attributesList);


        List<String> statements = new ArrayList<>();
        statements.add("BEGIN TRANSACTION;");
        // create temporary table with the data present from the source updated table.
        statements.add("CREATE TEMPORARY TABLE COLOR_SAMPLE_backup("+joinedAttributesList+")");
        statements.add("INSERT INTO COLOR_SAMPLE_backup SELECT "+joinedAttributesList+" FROM COLOR_SAMPLE;");
        // delete old updated table.
        statements.add("DROP TABLE COLOR_SAMPLE;");
        //create old table structure with same table name which we have deleted above.
        // And make sure table structure has NOT NULL constraint for DISPLAY_MODE attribute.
        statements.add("CREATE TABLE COLOR_SAMPLE (_id INTEGER PRIMARY KEY,NAME TEXT,CREATION_DATE INTEGER,NOTES TEXT,SAMPLE_TYPE INTEGER,DISPLAY_MODE INTEGER NOT NULL DEFAULT(0),IMAGE_URL TEXT,PROJECT_ID INTEGER);");
        // HARMONY_TYPE is copied into DISPLAY_MODE, a missing one as 0, since DEFAULT applies only
        // when no value is given.
        statements.add("INSERT INTO COLOR_SAMPLE (_id,NAME,CREATION_DATE,NOTES,SAMPLE_TYPE,DISPLAY_MODE,IMAGE_URL,PROJECT_ID) SELECT _id,NAME,CREATION_DATE,NOTES,SAMPLE_TYPE,IFNULL(HARMONY_TYPE,0),IMAGE_URL,PROJECT_ID FROM COLOR_SAMPLE_backup;");
        //delete temporary table.
        statements.add("DROP TABLE COLOR_SAMPLE_backup;");
        statements.add("COMMIT;");

        // Each statement goes alone in a one-element array; an SQLiteException rolls back the
        // open transaction and is rethrown.
        for (String statement : statements) {
            final String[] array = new String[]{statement};
            try {
                Arrays.toString(array);
                DbUtils.executeSqlStatements(sqliteDatabase,array);
            }catch (SQLiteException e){
                e.toString();
                if (!statement.startsWith("BEGIN")) {
                    sqliteDatabase.execSQL("ROLLBACK;");
                }
                throw e;
            }
        }


        // This must run before the COLOR rebuild, because IS_NULL_SWATCH_COLOR is not copied into
        // the new table. It sits outside any try, so an SQLiteException here leaves runMigration
        // before COLOR and PHOTO are rebuilt.
        sqliteDatabase.execSQL("UPDATE COLOR SET SWATCH_COLOR_ID = NULL WHERE IS_NULL_SWATCH_COLOR = 1");



        //Color Table
        List<String> colorAttributesList = new ArrayList<>();
        // IS_NULL_SWATCH_COLOR is absent from this list, so its meaning survives only as the NULL
        // SWATCH_COLOR_ID values written above.
        colorAttributesList.add("_id");
        colorAttributesList.add("BLEACH_VALUE");
        colorAttributesList.add("NOTE");
        colorAttributesList.add("TEXTURE_SCALE");
        colorAttributesList.add("POSITION");
        colorAttributesList.add("SWATCH_COLOR_ID");
        colorAttributesList.add("TEXTURE_ID");
        colorAttributesList.add("COLOR_SAMPLE_ID");

        // This method joins strings by a delimiter provided to it
        String joinedColorAttributesList = String.join(",", colorAttributesList);

        List<String> colorStatements = new ArrayList<>();
        colorStatements.add("BEGIN TRANSACTION;");
        // create temporary table with the data present from the source updated table.
        colorStatements.add("CREATE TEMPORARY TABLE COLOR_backup("+joinedColorAttributesList+")");
        colorStatements.add("INSERT INTO COLOR_backup SELECT "+joinedColorAttributesList+" FROM COLOR;");
        // delete old updated table.
        colorStatements.add("DROP TABLE COLOR;");
        //create old table structure with same table name which we have deleted above.
        colorStatements.add("CREATE TABLE COLOR (_id INTEGER PRIMARY KEY,BLEACH_VALUE REAL,NOTE TEXT,TEXTURE_SCALE REAL,POSITION INTEGER,SWATCH_COLOR_ID INTEGER,TEXTURE_ID INTEGER,COLOR_SAMPLE_ID INTEGER);");
        // The positional copy lines up because this list and the new COLOR definition name the
        // same eight columns in the same order.
        colorStatements.add("INSERT INTO COLOR SELECT "+joinedColorAttributesList+" FROM COLOR_backup;");
        //delete temporary table.
        colorStatements.add("DROP TABLE COLOR_backup;");
        colorStatements.add("COMMIT;");

        for (String statement : colorStatements) {
            final String[] array = new String[]{statement};
            try {
                Arrays.toString(array);
                DbUtils.executeSqlStatements(sqliteDatabase,array);
            }catch (SQLiteException e){
                e.toString();
                if (!statement.startsWith("BEGIN")) {
                    sqliteDatabase.execSQL("ROLLBACK;");
                }
                throw e;
            }
        }


        //Photo Table
        List<String> photoAttributesList = new ArrayList<>();
        // Names here must match the existing PHOTO columns exactly, spelling included, because
        // they are selected from the old table.
        photoAttributesList.add("_id");
        photoAttributesList.add("NAME");
        photoAttributesList.add("AQUISITION_DATE");
        photoAttributesList.add("MODIFICATION_DATE");
        photoAttributesList.add("IMAGE_URL");
        photoAttributesList.add("PHOTO_SIGNATURE");
        photoAttributesList.add("PROJECT_ID");
        photoAttributesList.add("MASK_COLOR_SAMPLE_ID");

        // This method joins strings by a delimiter provided to it
        String joinedPhotoAttributesList = String.join(",", photoAttributesList);

        List<String> photoStatements = new ArrayList<>();
        photoStatements.add("BEGIN TRANSACTION;");
        // create temporary table with the data present from the source updated table.
        photoStatements.add("CREATE TEMPORARY TABLE PHOTO_backup("+joinedPhotoAttributesList+")");
        photoStatements.add("INSERT INTO PHOTO_backup SELECT "+joinedPhotoAttributesList+" FROM PHOTO;");
        // delete old updated table.
        photoStatements.add("DROP TABLE PHOTO;");
        //create old table structure with same table name which we have deleted above.
        photoStatements.add("CREATE TABLE PHOTO (_id INTEGER PRIMARY KEY ,NAME TEXT,AQUISITION_DATE INTEGER,MODIFICATION_DATE INTEGER,IMAGE_URL TEXT,PHOTO_SIGNATURE TEXT,PROJECT_ID INTEGER NOT NULL,MASK_COLOR_SAMPLE_ID INTEGER);");
        // The new PHOTO declares PROJECT_ID NOT NULL, so a backed-up row with a NULL PROJECT_ID
        // breaks that rule on this copy.
        photoStatements.add("INSERT INTO PHOTO SELECT "+joinedPhotoAttributesList+" FROM PHOTO_backup;");
        //delete temporary table.
        photoStatements.add("DROP TABLE PHOTO_backup;");
        photoStatements.add("COMMIT;");

        // This is the same per-statement loop, so a failed step, COMMIT included, is rethrown.
        for (String statement : photoStatements) {
            final String[] array = new String[]{statement};
            try {
                Arrays.toString(array);
                DbUtils.executeSqlStatements(sqliteDatabase,array);
            }catch (SQLiteException e){
                e.toString();
                if (!statement.startsWith("BEGIN")) {
                    sqliteDatabase.execSQL("ROLLBACK;");
                }
                throw e;
            }
        }
    }
}
