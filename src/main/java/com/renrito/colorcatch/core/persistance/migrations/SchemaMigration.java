/*
 * Defines schema migrations, which work directly on the raw database. addColumnToDatabase turns a
 * column type code into a single ALTER TABLE ... ADD COLUMN statement and reports whether it ran.
 */
package com.renrito.colorcatch.core.persistance.migrations;

import android.database.sqlite.SQLiteException;

import org.greenrobot.greendao.DbUtils;
import org.greenrobot.greendao.database.Database;

public interface SchemaMigration extends Migration {

    /**
     * Type codes for addColumnToDatabase. Any code not listed falls through to TEXT.
     */
    int COLUMN_TYPE_TEXT = 0;
    int COLUMN_TYPE_INT = 1;
    int COLUMN_TYPE_INT_DEF_0 = 2;
    int COLUMN_TYPE_REAL_DEF_MINUS_10 = 3;

    static boolean addColumnToDatabase(Database db, String tableName, String columnName, int columnType) {

        String typ;
        switch (columnType) {
            case COLUMN_TYPE_INT:
                typ = "' INTEGER;";
                break;
            case COLUMN_TYPE_INT_DEF_0:
                typ = "' INTEGER NOT NULL DEFAULT(0);";
                break;
            case COLUMN_TYPE_REAL_DEF_MINUS_10:
                typ = "' REAL NOT NULL DEFAULT(-10.0);";
                break;
            default:
                typ = "' TEXT;";
                break;
        }

        // Table and column names are wrapped in single quotes, and typ begins with the column's
        // closing quote. For example, table t, column c and COLUMN_TYPE_INT_DEF_0 give ALTER TABLE
        // 't' ADD COLUMN 'c' INTEGER NOT NULL DEFAULT(0);
        String[] statements = new String[] {"ALTER TABLE '"+tableName+"' ADD COLUMN '"+columnName+typ};
        try {
            DbUtils.executeSqlStatements(db, statements);
            return true;
        } catch (SQLiteException e) {
            e.toString();
        }
        return false;
    }

    void runMigration(Database db);

}
