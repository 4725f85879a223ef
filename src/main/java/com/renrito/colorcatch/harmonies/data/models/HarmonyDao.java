/*
 * Maps Harmony entities to rows of the HARMONY table for the AbstractDao base. Every column except
 * _id is a nullable INTEGER, so each field is a boxed Integer or Long. A field is bound only when
 * non-null and is read back as null when the cursor holds NULL. Properties fixes the order
 * everywhere: bind slots are ordinal plus one, cursor reads are offset plus ordinal, and
 * createTable declares the columns in the same sequence. After an insert without an id,
 * updateKeyAfterInsert stores the rowid SQLite assigned.
 */
package com.renrito.colorcatch.harmonies.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import unnamed.Harmony;
import org.greenrobot.greendao.Property;

public class HarmonyDao extends AbstractDao<Harmony, Long> {

    public static final String TABLENAME = "HARMONY";

    /**
     * Ordinal 0 is the primary key _id. The Java type of each Property matches the reader used in
     * readEntity: getInt for HarmonyType and CompanyId, getLong for the id columns.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property HarmonyType = new Property(1, Integer.class, "harmonyType", false, "HARMONY_TYPE");
        public static final Property HarmonyCustomerId = new Property(2, Long.class, "harmonyCustomerId", false, "HARMONY_CUSTOMER_ID");
        public static final Property CompanyId = new Property(3, Integer.class, "companyId", false, "COMPANY_ID");
        public static final Property ReferenceSwatchColorId = new Property(4, Long.class, "referenceSwatchColorId", false, "REFERENCE_SWATCH_COLOR_ID");
    }

    /**
     * Holds the session given to the constructor; attachEntity passes it to each entity.
     */
    public DaoSession config;

    public HarmonyDao(DaoConfig config, DaoSession DaoSession) {
        super(config, DaoSession);
        this.config = DaoSession;
    }

    /**
     * With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "HARMONY", so running
     * it against an existing table does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(constraint);
        builder.append("\"HARMONY\" (");
        builder.append("\"_id\" INTEGER PRIMARY KEY ,"); // construct primary key
        builder.append("\"HARMONY_TYPE\" INTEGER,"); // construct harmonyType
        builder.append("\"HARMONY_CUSTOMER_ID\" INTEGER,"); // construct harmonyCustomerId
        builder.append("\"COMPANY_ID\" INTEGER,"); // construct companyId
        builder.append("\"REFERENCE_SWATCH_COLOR_ID\" INTEGER);"); // construct referenceSwatchColorId
        db.execSQL(builder.toString());
    }

    @Override
    public final void attachEntity(Harmony entity) {
        super.attachEntity(entity);
        entity.setDaoSession(config);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Harmony entity) {
        // Clearing first stops a reused statement from keeping a previous entity's values. Any
        // field left unbound below, such as a null companyId, is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 empty, so the INTEGER PRIMARY KEY column gets a new rowid from
        // SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer harmonyType = entity.getHarmonyType();
        if (harmonyType != null) {
            stmt.bindLong(2, harmonyType);
        }

        Long harmonyCustomerId = entity.getHarmonyCustomerId();
        if (harmonyCustomerId != null) {
            stmt.bindLong(3, harmonyCustomerId);
        }

        Integer companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(4, companyId);
        }

        Long referenceSwatchColorId = entity.getReferenceSwatchColorId();
        if (referenceSwatchColorId != null) {
            stmt.bindLong(5, referenceSwatchColorId);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does; a change to one must be made in the
     * other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Harmony entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer harmonyType = entity.getHarmonyType();
        if (harmonyType != null) {
            stmt.bindLong(2, harmonyType);
        }

        Long harmonyCustomerId = entity.getHarmonyCustomerId();
        if (harmonyCustomerId != null) {
            stmt.bindLong(3, harmonyCustomerId);
        }

        Integer companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(4, companyId);
        }

        Long referenceSwatchColorId = entity.getReferenceSwatchColorId();
        if (referenceSwatchColorId != null) {
            stmt.bindLong(5, referenceSwatchColorId);
        }
    }

    /**
     * Returns true; the three-argument readEntity below is what fills an existing Harmony from a
     * cursor row.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Harmony readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. For example, with offset 2, HARMONY_TYPE comes
        // from cursor column 3 and REFERENCE_SWATCH_COLOR_ID from column 6.
        Long id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        Integer harmonyType = cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1);
        Long harmonyCustomerId = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        Integer companyId = cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3);
        Long referenceSwatchColorId = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        return new Harmony(id, harmonyType, harmonyCustomerId, companyId, referenceSwatchColorId);
    }

    @Override
    public void readEntity(Cursor cursor, Harmony entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHarmonyType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setHarmonyCustomerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCompanyId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setReferenceSwatchColorId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the row's column at offset, returned as null when that column is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Long getKey(Harmony entity) {
        // Accepts a null entity and returns null; hasKey below has no such check.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Harmony entity) {
        return entity.getId() != null;
    }

    @Override
    public final Long updateKeyAfterInsert(Harmony entity, long rowId) {
        // rowId is the value SQLite assigned to the new row. Storing it means the entity now
        // carries its key.
        entity.setId(rowId);
        return rowId;
    }

}
