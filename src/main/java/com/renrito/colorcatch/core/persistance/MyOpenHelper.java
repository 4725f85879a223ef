/*
 * Opens the app database through the DAO library's open helper and applies schema migrations when
 * the database version is upgraded. getMigrations finds migration classes by name: it instantiates
 * SchemaMigration1, SchemaMigration2 and so on from the schema subpackage until a load fails, then
 * sorts them by version. onUpgrade first lets the superclass run, then applies, in ascending
 * order, every migration whose version is above the old database version.
 */
package com.renrito.colorcatch.core.persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renrito.colorcatch.core.persistance.migrations.Migration;
import com.renrito.colorcatch.core.persistance.migrations.SchemaMigration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.DaoMaster;
import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "MyOpenHelper";

    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Discovery stops at the first gap: if SchemaMigration2 is missing, SchemaMigration3 is never
     * tried. Any exception, such as a failed instantiation or a class that is not a
     * SchemaMigration, also ends the scan silently.
     */
    public static List<SchemaMigration> getMigrations() {
        List<SchemaMigration> migrations = new ArrayList<>();
        ClassLoader classLoader = SchemaMigration.class.getClassLoader();
        if (classLoader == null) {
            throw new RuntimeException("No Classloader found for SchemaMigration");
        }
        // This is the package of the SchemaMigration interface. The classes are looked up under
        // its ".schema" subpackage.
        String classPackage = SchemaMigration.class.getPackage().getName();

        boolean found = true;
        int i = 1;

        while (found) {
            try {
                SchemaMigration migration = (SchemaMigration) classLoader.loadClass(
                        classPackage + ".schema.SchemaMigration" +i
                ).newInstance();
                migrations.add(migration);
                i++;
            } catch (Exception e) {
                found = false;
            }
        }

        // Sorting by getVersion makes the run order follow the declared versions rather than the
        // numbers in the class names.
        Collections.sort(migrations, new Comparator<Migration>() {
            @Override
            public int compare(Migration m1, Migration m2) {
                return m1.getVersion().compareTo(m2.getVersion());
            }
        });

        return migrations;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.needUpgrade(7);
        db.getVersion();
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        // Assumes that the wrapper's delegate is an Android SQLiteDatabase. Any other delegate
        // would throw a ClassCastException.
        SQLiteDatabase sdb = (SQLiteDatabase) db.getRawDatabase();
        sdb.needUpgrade(7);
        sdb.getVersion();
    }

    @Override
    public void onOpen(Database db) {
        super.onOpen(db);
        SQLiteDatabase sdb = (SQLiteDatabase) db.getRawDatabase();
        sdb.needUpgrade(7);
        sdb.getVersion();
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        List<SchemaMigration> migrations = getMigrations();
        for (SchemaMigration migration : migrations) {

            // newVersion sets no upper bound. For example, with oldVersion 5 and migrations at
            // versions 4, 6 and 7, version 4 is skipped and versions 6 and 7 run in that order.
            if (oldVersion < migration.getVersion()) {

                migration.getVersion();
                System.currentTimeMillis();
                migration.runMigration(db);
                System.currentTimeMillis();
            }

        }

    }
}
