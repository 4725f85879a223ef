/*
 * Defines data migrations, which change stored rows through a DAO session rather than changing the
 * schema. Discovery mirrors the schema migrations: DataMigration1, DataMigration2 and so on are
 * loaded from the ".data" subpackage until one is missing, then sorted by version. runMigrations
 * applies every migration above the given starting version. updateNameForSearch rebuilds the
 * search-name fields of all swatch colors once, using a preference key shared with DBHelper as its
 * progress flag.
 */
package com.renrito.colorcatch.core.persistance.migrations;

import static com.renrito.colorcatch.core.persistance.DBHelper.DB_UPDATE_FOR_NAME_SEARCH;
import static com.renrito.colorcatch.core.persistance.DBHelper.UPDATE_IN_PROGRESS;
import static com.renrito.colorcatch.core.persistance.DBHelper.UPDATE_SUCCEEDED;
import static com.renrito.colorcatch.core.persistance.DBHelper.UPDATE_TODO;

import androidx.preference.PreferenceManager;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.DaoSession;
import unnamed.NumberUtils;

public interface DataMigration extends Migration {

    /**
     * Like the schema lookup, the scan ends at the first missing index or at any exception,
     * including a class that does not implement DataMigration.
     */
    static List<DataMigration> getMigrations() {
        List<DataMigration> migrations = new ArrayList<>();
        ClassLoader classLoader = DataMigration.class.getClassLoader();
        if (classLoader == null) {
            throw new RuntimeException("No Classloader found for DataMigration");
        }
        String classPackage = DataMigration.class.getPackage().getName();

        boolean found = true;
        int i = 1;

        while (found) {
            try {
                DataMigration migration = (DataMigration) classLoader.loadClass(
                        classPackage + ".data.DataMigration" +i
                ).newInstance();
                migrations.add(migration);
                i++;
            } catch (Exception e) {
                found = false;
            }
        }

        Collections.sort(migrations, new Comparator<Migration>() {
            @Override
            public int compare(Migration m1, Migration m2) {
                return m1.getVersion().compareTo(m2.getVersion());
            }
        });

        return migrations;
    }

    /**
     * from must be non-null, because the comparison unboxes it. The Integer version is widened to
     * double, so a from of 2.5 skips version 2 and runs version 3 and every later one. to is only
     * passed on to each migration.
     */
    static void runMigrations(DaoSession session, Double from, Double to) {

        List<DataMigration> migrations = getMigrations();
        for (DataMigration migration : migrations) {

            if (from < migration.getVersion()) {

                migration.getVersion();
                System.currentTimeMillis();
                migration.runMigration(session, from, to);
                System.currentTimeMillis();
            }

        }

    }
    static void updateNameForSearch() {
        if(!PreferenceManager.getDefaultSharedPreferences(ColorcatchApplication.getAppContext()).contains(DB_UPDATE_FOR_NAME_SEARCH)){
            PreferenceManager.getDefaultSharedPreferences(ColorcatchApplication.getAppContext()).edit().putInt(DB_UPDATE_FOR_NAME_SEARCH,UPDATE_TODO).apply();
        }
        Integer updateSuccess = PreferenceManager.getDefaultSharedPreferences(ColorcatchApplication.getAppContext()).getInt(DB_UPDATE_FOR_NAME_SEARCH,UPDATE_TODO);
        if(updateSuccess != UPDATE_SUCCEEDED){
            PreferenceManager.getDefaultSharedPreferences(ColorcatchApplication.getAppContext()).edit().putInt(DB_UPDATE_FOR_NAME_SEARCH,UPDATE_IN_PROGRESS).apply();
            List<SwatchColor> swatchColors = ColorcatchApplication.getDaoSession().getSwatchColorDao().loadAll();

            for (SwatchColor swatchColor : swatchColors){
                // Both name fields go through the same helper with the same second argument, so
                // both search columns use one normalization.
                String nameForSearch = NumberUtils.toSearchText(swatchColor.getName(),20);
                swatchColor.setNameForSearch(nameForSearch);
                String name2ForSearch = swatchColor.getName2();
                swatchColor.setName2ForSearch(NumberUtils.toSearchText(name2ForSearch, 20));
            }
            // All modified rows are written in one transaction, and only after it returns does the
            // flag become SUCCEEDED.
            ColorcatchApplication.getDaoSession().getSwatchColorDao().updateInTx(swatchColors);
            PreferenceManager.getDefaultSharedPreferences(ColorcatchApplication.getAppContext()).edit().putInt(DB_UPDATE_FOR_NAME_SEARCH,UPDATE_SUCCEEDED).apply();
        }

    }

    /**
     * Each implementation receives the shared session and both version bounds that were passed to
     * runMigrations.
     */
    void runMigration(DaoSession session, Double from, Double to);

}
