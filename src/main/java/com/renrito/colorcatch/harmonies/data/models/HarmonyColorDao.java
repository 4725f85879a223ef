/*
 * Maps HarmonyColor entities to rows of HARMONY_COLOR for the AbstractDao base. Properties gives
 * each column an ordinal; the bindValues overloads write fields at ordinal plus one, and
 * readEntity reads them back at offset plus ordinal. An insert with no id leaves _id unbound, so
 * SQLite assigns the rowid, and updateKeyAfterInsert writes it back into the entity.
 * queryHarmonyColors builds one query, keeps it, and binds its swatch colour id on each call.
 */
package com.renrito.colorcatch.harmonies.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import unnamed.HarmonyColor;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class HarmonyColorDao extends AbstractDao<HarmonyColor, Long> {

    public static final String TABLENAME = "HARMONY_COLOR";

    /**
     * Ordinals 0 to 3 follow the column order in createTable and fix both the bind slots and the
     * cursor offsets used below. HARMONY_ID and SWATCH_COLOR_ID use primitive long, matching their
     * NOT NULL columns.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ColorPosition = new Property(1, Integer.class, "colorPosition", false, "COLOR_POSITION");
        public static final Property HarmonyId = new Property(2, long.class, "harmonyId", false, "HARMONY_ID");
        public static final Property SwatchColorId = new Property(3, long.class, "swatchColorId", false, "SWATCH_COLOR_ID");
    }

    public Query harmonyQuery;

    /**
     * Holds the DaoSession passed to the constructor; attachEntity hands it to every entity this
     * DAO attaches.
     */
    public DaoSession config;

    public HarmonyColorDao(DaoConfig config, DaoSession DaoSession) {
        super(config, DaoSession);
        this.config = DaoSession;
    }

    /**
     * When ifNotExists is true the statement gets IF NOT EXISTS, so it can run against a database
     * that already has the table without failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(constraint);
        builder.append("\"HARMONY_COLOR\" (");
        builder.append("\"_id\" INTEGER PRIMARY KEY ,"); // construct primary key
        builder.append("\"COLOR_POSITION\" INTEGER,"); // construct colorPosition
        builder.append("\"HARMONY_ID\" INTEGER NOT NULL ,"); // construct harmonyId
        builder.append("\"SWATCH_COLOR_ID\" INTEGER NOT NULL );"); // construct swatchColorId
        db.execSQL(builder.toString());
    }

    @Override
    public final void attachEntity(HarmonyColor entity) {
        super.attachEntity(entity);
        entity.setDaoSession(config);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, HarmonyColor entity) {
        // Clearing first matters because the statement is reused. A null id or colorPosition is
        // simply not bound, so its cleared slot reaches SQLite as NULL instead of a value left
        // over from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer colorPosition = entity.getColorPosition();
        if (colorPosition != null) {
            stmt.bindLong(2, colorPosition);
        }
        stmt.bindLong(3, entity.getHarmonyId());
        stmt.bindLong(4, entity.getSwatchColorId());
    }

    /**
     * Binds exactly as the DatabaseStatement overload above does; the two must stay in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HarmonyColor entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer colorPosition = entity.getColorPosition();
        if (colorPosition != null) {
            stmt.bindLong(2, colorPosition);
        }
        stmt.bindLong(3, entity.getHarmonyId());
        stmt.bindLong(4, entity.getSwatchColorId());
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public HarmonyColor readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so they come back as null rather than 0. The
        // NOT NULL columns are read directly as long.
        Long id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        Integer colorPosition = cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1);
        long harmonyId = cursor.getLong(offset + 2);
        long swatchColorId = cursor.getLong(offset + 3);
        return new HarmonyColor(id, colorPosition, harmonyId, swatchColorId);
    }

    @Override
    public void readEntity(Cursor cursor, HarmonyColor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColorPosition(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setHarmonyId(cursor.getLong(offset + 2));
        entity.setSwatchColorId(cursor.getLong(offset + 3));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Long getKey(HarmonyColor entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Unlike getKey, this has no null check, so entity must be non-null.
     */
    @Override
    public boolean hasKey(HarmonyColor entity) {
        return entity.getId() != null;
    }

    @Override
    public final Long updateKeyAfterInsert(HarmonyColor entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    public List queryHarmonyColors(long swatchColorId) {
        // The query is built only once, under this DAO's lock, so two threads cannot both build
        // it. The null in the where clause is only a placeholder.
        synchronized (this) {
            if (harmonyQuery == null) {
                QueryBuilder<HarmonyColor> queryBuilder = queryBuilder();
                // The null placeholder is bound per call with setParameter
                queryBuilder.where(Properties.SwatchColorId.eq(null));
                queryBuilder.orderRaw("T.'HARMONY_ID' ASC");
                harmonyQuery = queryBuilder.build();
            }
        }

        // forCurrentThread gives this thread its own query instance, so binding parameter 0 here
        // does not disturb a call running on another thread.
        Query query = harmonyQuery.forCurrentThread();
        query.setParameter(0, swatchColorId);
        return query.list();
    }

}
