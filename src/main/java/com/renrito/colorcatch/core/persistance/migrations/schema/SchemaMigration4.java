/*
 * Upgrades an existing SQLite database by running a fixed sequence of SQL groups in runMigration,
 * and reports 5 through getVersion. Each group is a list that begins with BEGIN TRANSACTION and
 * ends with COMMIT. Every statement in a group is passed alone to DbUtils.executeSqlStatements,
 * so a SQLiteException from one statement is swallowed and the loop carries on with the next,
 * except in a table rebuild, where a failure after BEGIN rolls the group back and ends it.
 * Swatch colors are first linked to pages through a new SWATCH_PAGE_COLOR table and given a
 * SWATCH_ID. SWATCH_COLOR, SWATCH_PAGE, COLOR, TEXTURE, PHOTO, COLOR_SAMPLE and PROJECT are then
 * each rebuilt by copying into a temporary backup, dropping, recreating and copying back. The two
 * replaceEmptyOrNullField helpers fill blanks before some rebuilds, and the order of groups
 * matters because later steps read columns that earlier steps add and drop columns that earlier
 * steps read.
 */
package com.renrito.colorcatch.core.persistance.migrations.schema;

import android.database.sqlite.SQLiteException;

import com.renrito.colorcatch.core.persistance.migrations.SchemaMigration;
import com.renrito.colorcatch.swatches.data.models.SwatchColorDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.DbUtils;
import org.greenrobot.greendao.database.Database;

public class SchemaMigration4 implements SchemaMigration {


    @SuppressWarnings("unused")
    private static final String TAG = "SchemaMigration4";


    /**
     * =========================================================================
     * SQL Utilities
     * =========================================================================
     **/

    private static void replaceEmptyOrNullFieldWithValueDouble(Database db, String table, String field,  double value) {
        // Splices table and field into the statement as given, and formats the value with
        // String.valueOf, so a double of 1 is written as 1.0 and 30 as 30.0. Rows match when the
        // field is NULL or its text form has length zero; in SQLite that covers NULL and the empty
        // string but not a stored 0. Any exception, not only SQLiteException, is caught and its
        // stack trace printed. A missing table or column therefore leaves the data unchanged and
        // the migration goes on.
        try {
            db.execSQL(
                    "UPDATE " + table + " SET "
                            + field + " = " + String.valueOf(value)
                            + " WHERE " + field + " IS NULL OR LENGTH(" + field + ")=0"
            );
        } catch (Exception e) {
            //noinspection ResultOfMethodCallIgnored
            e.getMessage();
            e.printStackTrace();
        }
    }


    private static void rollBackGroup(Database db) {
        try {
            DbUtils.executeSqlStatements(db, new String[]{"ROLLBACK;"});
        } catch (SQLiteException e) {
            //noinspection ResultOfMethodCallIgnored
            e.toString();
        }
    }


    /**
     * Works like the double variant, except the int is written without a decimal point. For
     * example, 1 produces SET TEXTURE_STATUS = 1.
     */
    private static void replaceEmptyOrNullFieldWithValueInteger(Database db, String table, String field,  int value) {
        try {
            db.execSQL(
                    "UPDATE " + table + " SET "
                            + field + " = " + String.valueOf(value)
                            + " WHERE " + field + " IS NULL OR LENGTH(" + field + ")=0"
            );
        } catch (Exception e) {
            //noinspection ResultOfMethodCallIgnored
            e.getMessage();
            e.printStackTrace();
        }
    }




    /**
     * Always returns 5. The reported version comes from this value, not from the 4 in the class
     * name.
     */
    @Override
    public Integer getVersion() {
        return 5;
    }


    /**
     * Runs every group unconditionally and returns normally even when statements fail, because
     * each group catches SQLiteException per statement and the helpers catch every exception.
     * Nothing here checks the current schema before altering it.
     */
    @Override
    public void runMigration(Database db) {

        {
            List<String> upgradeQueries = new ArrayList<>();
            // BEGIN and COMMIT are separate entries, so the transaction spans the loop iterations.
            // Because a failing statement is caught inside the loop, COMMIT still runs and keeps
            // whatever statements in the group succeeded.
            upgradeQueries.add("BEGIN TRANSACTION;");
            // The link table holds one row per color on a page, and POSITION carries the color's
            // place on that page.
            upgradeQueries.add("CREATE TABLE SWATCH_PAGE_COLOR (_id INTEGER PRIMARY KEY,POSITION INTEGER NOT NULL,SWATCH_PAGE_ID INTEGER NOT NULL,SWATCH_COLOR_ID INTEGER NOT NULL);");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    // Each statement gets its own one-element array, so an exception affects only
                    // that statement and the loop moves on to the next entry, including COMMIT.
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                }
            }
        }


        {
            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            // Must run before SWATCH_COLOR is rebuilt below, because the rebuild's column list
            // leaves out SWATCH_PAGE_POSITION and SWATCH_PAGE_ID, and both are gone after the
            // copy. Each existing color yields one link row, and _id is omitted so SQLite assigns
            // fresh link ids.
            upgradeQueries.add("INSERT INTO SWATCH_PAGE_COLOR (POSITION, SWATCH_PAGE_ID, SWATCH_COLOR_ID) " +
                    "SELECT SWATCH_PAGE_POSITION, SWATCH_PAGE_ID, _id " +
                    "FROM SWATCH_COLOR;");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                }
            }
        }


        {
            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            // Added without NOT NULL because SQLite's ALTER TABLE cannot add a NOT NULL column
            // whose default is NULL. The value is filled by the next group, and the rebuild below
            // declares the column NOT NULL.
            upgradeQueries.add("ALTER TABLE SWATCH_COLOR ADD SWATCH_ID INTEGER;");
            // Existing rows receive 1 from the default, so every color already present starts with
            // IS_ACTIVE set.
            upgradeQueries.add("ALTER TABLE SWATCH_COLOR ADD IS_ACTIVE INTEGER NOT NULL DEFAULT(1);");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                }
            }
        }


        {
            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            // Sets each color's SWATCH_ID from the page it is linked to through SWATCH_PAGE_COLOR.
            // If there are several links, SQLite uses the first row the subquery returns; if there
            // are none, it writes NULL. A color with no linked page therefore holds NULL, which
            // the NOT NULL SWATCH_ID of the rebuilt table will not accept.
            upgradeQueries.add("UPDATE SWATCH_COLOR\n" +
                    "SET SWATCH_ID = (\n" +
                    "    SELECT SWATCH_PAGE.SWATCH_ID\n" +
                    "    FROM SWATCH_PAGE\n" +
                    "    INNER JOIN SWATCH_PAGE_COLOR ON SWATCH_PAGE_COLOR.SWATCH_PAGE_ID = SWATCH_PAGE._id\n" +
                    "    WHERE SWATCH_PAGE_COLOR.SWATCH_COLOR_ID = SWATCH_COLOR._id\n" +
                    ");");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                }
            }
        }


        {
            // Both copies in this group use SELECT by position, so this list must stay in the same
            // order as the 28 columns of the CREATE TABLE below.
            List<String> columns = new ArrayList<>();
            columns.add(SwatchColorDao.Properties.Id.columnName);
            columns.add(SwatchColorDao.Properties.Name.columnName);
            columns.add(SwatchColorDao.Properties.Name2.columnName);
            columns.add(SwatchColorDao.Properties.SR.columnName);
            columns.add(SwatchColorDao.Properties.SG.columnName);
            columns.add(SwatchColorDao.Properties.SB.columnName);
            columns.add(SwatchColorDao.Properties.NanoR.columnName);
            columns.add(SwatchColorDao.Properties.NanoG.columnName);
            columns.add(SwatchColorDao.Properties.NanoB.columnName);
            columns.add(SwatchColorDao.Properties.Nano2R.columnName);
            columns.add(SwatchColorDao.Properties.Nano2G.columnName);
            columns.add(SwatchColorDao.Properties.Nano2B.columnName);
            columns.add(SwatchColorDao.Properties.Nano3R.columnName);
            columns.add(SwatchColorDao.Properties.Nano3G.columnName);
            columns.add(SwatchColorDao.Properties.Nano3B.columnName);
            columns.add(SwatchColorDao.Properties.CmykC.columnName);
            columns.add(SwatchColorDao.Properties.CmykM.columnName);
            columns.add(SwatchColorDao.Properties.CmykY.columnName);
            columns.add(SwatchColorDao.Properties.CmykK.columnName);
            columns.add(SwatchColorDao.Properties.LabL.columnName);
            columns.add(SwatchColorDao.Properties.LabA.columnName);
            columns.add(SwatchColorDao.Properties.LabB.columnName);
            columns.add(SwatchColorDao.Properties.Reflectance.columnName);
            columns.add(SwatchColorDao.Properties.NameForSearch.columnName);
            columns.add(SwatchColorDao.Properties.Name2ForSearch.columnName);
            // Written as a literal old column name. Being 26th in the list, its values are copied
            // into COLOR_IMAGE_FILE_NAME, the 26th column of the new table.
            columns.add("TEXTURE_IMAGE_URL");
            columns.add(SwatchColorDao.Properties.SwatchId.columnName);
            columns.add(SwatchColorDao.Properties.IsActive.columnName);

            // Joined with commas and no spaces, as in "_id,NAME,NAME2,...". It is reused as the
            // backup table's column list and in both SELECT lists.
            String keep_columns = String.join(",", columns);

            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            // The backup columns are declared without types, so SQLite stores each copied value
            // exactly as it was. The temporary table is dropped again near the end of the group.
            upgradeQueries.add("CREATE TEMPORARY TABLE SWATCH_COLOR_backup(" + keep_columns + ")");
            upgradeQueries.add("INSERT INTO SWATCH_COLOR_backup SELECT " + keep_columns + " FROM SWATCH_COLOR;");
            upgradeQueries.add("DROP TABLE SWATCH_COLOR;");
            // Recreated without SWATCH_PAGE_POSITION and SWATCH_PAGE_ID, which now live in
            // SWATCH_PAGE_COLOR, and with SWATCH_ID declared NOT NULL.
            upgradeQueries.add("CREATE TABLE SWATCH_COLOR (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"NAME2\" TEXT,\"S_R\" INTEGER,\"S_G\" INTEGER,\"S_B\" INTEGER,\"NANO_R\" REAL,\"NANO_G\" REAL,\"NANO_B\" REAL,\"NANO2_R\" REAL,\"NANO2_G\" REAL,\"NANO2_B\" REAL,\"NANO3_R\" REAL,\"NANO3_G\" REAL,\"NANO3_B\" REAL,\"CMYK_C\" INTEGER,\"CMYK_M\" INTEGER,\"CMYK_Y\" INTEGER,\"CMYK_K\" INTEGER,\"LAB_L\" REAL,\"LAB_A\" REAL,\"LAB_B\" REAL,\"REFLECTANCE\" INTEGER,\"NAME_FOR_SEARCH\" TEXT,\"NAME2_FOR_SEARCH\" TEXT,\"COLOR_IMAGE_FILE_NAME\" TEXT,\"SWATCH_ID\" INTEGER NOT NULL,\"IS_ACTIVE\" INTEGER);");
            // Values go into the new columns by position, not by name. For example, S_R receives
            // the fourth value, the DAO's SR column.
            upgradeQueries.add("INSERT INTO SWATCH_COLOR SELECT " + keep_columns + " FROM SWATCH_COLOR_backup;");
            upgradeQueries.add("DROP TABLE SWATCH_COLOR_backup;");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                    if (!sql.startsWith("BEGIN")) {
                        rollBackGroup(db);
                        break;
                    }
                }
            }
        }

        {
            // Runs the same backup, drop, recreate and copy sequence for SWATCH_PAGE. IMAGE_URL,
            // sixth here, fills the sixth new column, PAGE_BACKGROUND, and any old column not
            // listed is not carried over.
            List<String> columns = new ArrayList<>();
            columns.add("_id");
            columns.add("NUMBER_OF_COLORS");
            columns.add("PAGE_NUMBER");
            columns.add("SWATCH_ID");
            columns.add("PAGE_NAME");
            columns.add("IMAGE_URL");
            String keep_columns = String.join(",", columns);

            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            upgradeQueries.add("CREATE TEMPORARY TABLE SWATCH_PAGE_backup("
                    + keep_columns + ")");
            upgradeQueries.add("INSERT INTO SWATCH_PAGE_backup SELECT "
                    + keep_columns + " FROM SWATCH_PAGE;");
            upgradeQueries.add("DROP TABLE SWATCH_PAGE;");
            upgradeQueries.add("CREATE TABLE SWATCH_PAGE (\"_id\" INTEGER PRIMARY KEY ,\"NUMBER_OF_COLORS\" INTEGER,\"PAGE_NUMBER\" INTEGER,\"SWATCH_ID\" INTEGER NOT NULL,\"PAGE_NAME\" TEXT,\"PAGE_BACKGROUND\" TEXT);");
            upgradeQueries.add("INSERT INTO SWATCH_PAGE SELECT "
                    + keep_columns + " FROM SWATCH_PAGE_backup;");
            upgradeQueries.add("DROP TABLE SWATCH_PAGE_backup;");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                    if (!sql.startsWith("BEGIN")) {
                        rollBackGroup(db);
                        break;
                    }
                }
            }
        }



        // Must run before the COLOR rebuild. The new TEXTURE_SCALE is NOT NULL, and an explicit
        // NULL copied from the backup is rejected rather than replaced by DEFAULT 1.0.
        replaceEmptyOrNullFieldWithValueDouble(db, "COLOR", "TEXTURE_SCALE", 1);
        // BLEACH_VALUE feeds SURFACE_LIGHTING, which is declared REAL DEFAULT 30.0 NOT NULL, so
        // blanks get the same 30 before the copy.
        replaceEmptyOrNullFieldWithValueDouble(db, "COLOR", "BLEACH_VALUE", 30);

        {
            // By position, BLEACH_VALUE (second) is copied into SURFACE_LIGHTING, and the other
            // seven columns keep their own names.
            List<String> columns = new ArrayList<>();
            columns.add("_id");
            columns.add("BLEACH_VALUE");
            columns.add("NOTE");
            columns.add("TEXTURE_SCALE");
            columns.add("POSITION");
            columns.add("SWATCH_COLOR_ID");
            columns.add("TEXTURE_ID");
            columns.add("COLOR_SAMPLE_ID");
            String keep_columns = String.join(",", columns);

            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            upgradeQueries.add("CREATE TEMPORARY TABLE COLOR_backup("
                    + keep_columns + ")");
            upgradeQueries.add("INSERT INTO COLOR_backup SELECT "
                    + keep_columns + " FROM COLOR;");
            upgradeQueries.add("DROP TABLE COLOR;");
            upgradeQueries.add("CREATE TABLE COLOR (\"_id\" INTEGER PRIMARY KEY ,\"SURFACE_LIGHTING\" REAL DEFAULT 30.0 NOT NULL,\"NOTE\" TEXT,\"TEXTURE_SCALE\" REAL DEFAULT 1.0 NOT NULL,\"POSITION\" INTEGER,\"SWATCH_COLOR_ID\" INTEGER,\"TEXTURE_ID\" INTEGER,\"COLOR_SAMPLE_ID\" INTEGER);");
            upgradeQueries.add("INSERT INTO COLOR SELECT "
                    + keep_columns + " FROM COLOR_backup;");
            upgradeQueries.add("DROP TABLE COLOR_backup;");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                    if (!sql.startsWith("BEGIN")) {
                        rollBackGroup(db);
                        break;
                    }
                }
            }
        }

        {
            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            // Added after the rebuild, so both columns are outside the copy. Existing rows get
            // NULL for NAME and 0.0 for TEXTURE_ROTATION.
            upgradeQueries.add("ALTER TABLE COLOR ADD NAME TEXT;");
            upgradeQueries.add("ALTER TABLE COLOR ADD TEXTURE_ROTATION REAL DEFAULT 0.0 NOT NULL;");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                }
            }
        }


        {
            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            // SQLite accepts this NOT NULL column only because it has a non-null default, which
            // every existing texture group receives.
            upgradeQueries.add("ALTER TABLE TEXTURE_GROUP ADD STATUS INTEGER DEFAULT 1 NOT NULL;");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                }
            }
        }


        // Prepares TEXTURE_STATUS for the rebuild below, where it is copied into IS_ACTIVE INTEGER
        // DEFAULT 1 NOT NULL. A blank status becomes 1, matching that default.
        replaceEmptyOrNullFieldWithValueInteger(db, "TEXTURE", "TEXTURE_STATUS", 1);

        {
            // Copied by position into the new TEXTURE table: IMAGE_URL goes to
            // TEXTURE_IMAGE_FILE_NAME and TEXTURE_STATUS to IS_ACTIVE. TEXTURE_GROUP_ID becomes
            // NOT NULL there, and no step above fills blanks in it.
            List<String> columns = new ArrayList<>();
            columns.add("_id");
            columns.add("NAME");
            columns.add("IMAGE_URL");
            columns.add("POSITION");
            columns.add("TEXTURE_ID");
            columns.add("TEXTURE_STATUS");
            columns.add("TEXTURE_GROUP_ID");
            String keep_columns = String.join(",", columns);

            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            upgradeQueries.add("CREATE TEMPORARY TABLE TEXTURE_backup("
                    + keep_columns + ")");
            upgradeQueries.add("INSERT INTO TEXTURE_backup SELECT "
                    + keep_columns + " FROM TEXTURE;");
            upgradeQueries.add("DROP TABLE TEXTURE;");
            upgradeQueries.add("CREATE TABLE TEXTURE (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"TEXTURE_IMAGE_FILE_NAME\" TEXT,\"POSITION\" INTEGER,\"TEXTURE_ID\" INTEGER,\"IS_ACTIVE\" INTEGER DEFAULT 1 NOT NULL,\"TEXTURE_GROUP_ID\" INTEGER NOT NULL );");
            upgradeQueries.add("INSERT INTO TEXTURE SELECT "
                    + keep_columns + " FROM TEXTURE_backup;");
            upgradeQueries.add("DROP TABLE TEXTURE_backup;");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                    if (!sql.startsWith("BEGIN")) {
                        rollBackGroup(db);
                        break;
                    }
                }
            }
        }

        {
            // Kept under the old spelling, AQUISITION_DATE lands in CREATION_DATE and IMAGE_URL in
            // PHOTO_IMAGE_FILE_NAME. The other six columns keep their names.
            List<String> columns = new ArrayList<>();
            columns.add("_id");
            columns.add("NAME");
            columns.add("AQUISITION_DATE");
            columns.add("MODIFICATION_DATE");
            columns.add("IMAGE_URL");
            columns.add("PHOTO_SIGNATURE");
            columns.add("PROJECT_ID");
            columns.add("MASK_COLOR_SAMPLE_ID");

            String keep_columns = String.join(",", columns);

            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            upgradeQueries.add("CREATE TEMPORARY TABLE PHOTO_backup(" + keep_columns + ")");
            upgradeQueries.add("INSERT INTO PHOTO_backup SELECT " + keep_columns + " FROM PHOTO;");
            upgradeQueries.add("DROP TABLE PHOTO;");
            // PROJECT_ID is declared NOT NULL here, so a photo without a project cannot be copied
            // back.
            upgradeQueries.add("CREATE TABLE PHOTO (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"CREATION_DATE\" INTEGER,\"MODIFICATION_DATE\" INTEGER,\"PHOTO_IMAGE_FILE_NAME\" TEXT,\"PHOTO_SIGNATURE\" TEXT,\"PROJECT_ID\" INTEGER NOT NULL ,\"MASK_COLOR_SAMPLE_ID\" INTEGER);");
            upgradeQueries.add("INSERT INTO PHOTO SELECT " + keep_columns + " FROM PHOTO_backup;");
            upgradeQueries.add("DROP TABLE PHOTO_backup;");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                    if (!sql.startsWith("BEGIN")) {
                        rollBackGroup(db);
                        break;
                    }
                }
            }
        }

        // DISPLAY_MODE is NOT NULL with default 0 after the rebuild below, so blanks are set to 0
        // first for the copy to be accepted.
        replaceEmptyOrNullFieldWithValueInteger(db, "COLOR_SAMPLE", "DISPLAY_MODE", 0);


        {
            // IMAGE_URL, sixth in the list, is copied into CAPTURE_COLOR_PHOTO_FILE_NAME, and the
            // other six columns keep their names.
            List<String> columns = new ArrayList<>();
            columns.add("_id");
            columns.add("CREATION_DATE");
            columns.add("NOTES");
            columns.add("SAMPLE_TYPE");
            columns.add("DISPLAY_MODE");
            columns.add("IMAGE_URL");
            columns.add("PROJECT_ID");
            String keep_columns = String.join(",", columns);

            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            upgradeQueries.add("CREATE TEMPORARY TABLE COLOR_SAMPLE_backup("
                    + keep_columns + ")");
            upgradeQueries.add("INSERT INTO COLOR_SAMPLE_backup SELECT "
                    + keep_columns + " FROM COLOR_SAMPLE;");
            upgradeQueries.add("DROP TABLE COLOR_SAMPLE;");
            upgradeQueries.add("CREATE TABLE COLOR_SAMPLE (\"_id\" INTEGER PRIMARY KEY ,\"CREATION_DATE\" INTEGER,\"NOTES\" TEXT,\"SAMPLE_TYPE\" INTEGER,\"DISPLAY_MODE\" INTEGER DEFAULT 0 NOT NULL,\"CAPTURE_COLOR_PHOTO_FILE_NAME\" TEXT,\"PROJECT_ID\" INTEGER);");
            upgradeQueries.add("INSERT INTO COLOR_SAMPLE SELECT "
                    + keep_columns + " FROM COLOR_SAMPLE_backup;");
            upgradeQueries.add("DROP TABLE COLOR_SAMPLE_backup;");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                    if (!sql.startsWith("BEGIN")) {
                        rollBackGroup(db);
                        break;
                    }
                }
            }
        }
        {
            // Sixteen columns are copied by position. CONTACT_ID lands in CONTACT_IDENTIFIER and
            // VOICE_NOTE_URL in VOICE_NOTE_FILE_NAME, while the location, notes and PROJECT_UUID
            // columns keep their names.
            List<String> columns = new ArrayList<>();
            columns.add("_id");
            columns.add("NAME");
            columns.add("CREATION_DATE");
            columns.add("MODIFICATION_DATE");
            columns.add("CONTACT_ID");
            columns.add("LOCATION_STREET1");
            columns.add("LOCATION_STREET2");
            columns.add("LOCATION_CP");
            columns.add("LOCATION_CITY");
            columns.add("LOCATION_STATE");
            columns.add("LOCATION_COUNTRY");
            columns.add("LOCATION_LATITUDE");
            columns.add("LOCATION_LONGITUDE");
            columns.add("NOTES");
            columns.add("VOICE_NOTE_URL");
            columns.add("PROJECT_UUID");
            String keep_columns = String.join(",", columns);

            List<String> upgradeQueries = new ArrayList<>();
            upgradeQueries.add("BEGIN TRANSACTION;");
            upgradeQueries.add("CREATE TEMPORARY TABLE PROJECT_backup("
                    + keep_columns + ")");
            upgradeQueries.add("INSERT INTO PROJECT_backup SELECT "
                    + keep_columns + " FROM PROJECT;");
            upgradeQueries.add("DROP TABLE PROJECT;");
            upgradeQueries.add("CREATE TABLE PROJECT (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"CREATION_DATE\" INTEGER,\"MODIFICATION_DATE\" INTEGER,\"CONTACT_IDENTIFIER\" INTEGER,\"LOCATION_STREET1\" TEXT,\"LOCATION_STREET2\" TEXT,\"LOCATION_CP\" TEXT,\"LOCATION_CITY\" TEXT,\"LOCATION_STATE\" TEXT,\"LOCATION_COUNTRY\" TEXT,\"LOCATION_LATITUDE\" REAL,\"LOCATION_LONGITUDE\" REAL,\"NOTES\" TEXT,\"VOICE_NOTE_FILE_NAME\" TEXT,\"PROJECT_UUID\" TEXT);");
            upgradeQueries.add("INSERT INTO PROJECT SELECT "
                    + keep_columns + " FROM PROJECT_backup;");
            upgradeQueries.add("DROP TABLE PROJECT_backup;");
            upgradeQueries.add("COMMIT;");
            for (String sql : upgradeQueries) {
                try {
                    final String[] queries = new String[]{sql};
                    Arrays.toString(queries);
                    DbUtils.executeSqlStatements(db, queries);
                } catch (SQLiteException e) {
                    //noinspection ResultOfMethodCallIgnored
                    e.toString();
                    if (!sql.startsWith("BEGIN")) {
                        rollBackGroup(db);
                        break;
                    }
                }
            }
        }
    }
}
