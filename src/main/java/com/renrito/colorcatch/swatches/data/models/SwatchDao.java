/*
 * Maps Swatch objects to and from rows of the SWATCH table. Properties declares the fourteen
 * columns once; createTable creates them, the two bind methods write them and readEntity and
 * readSwatch read them back. Column position is the shared contract: a property's ordinal is its
 * cursor offset from the start of the row, and its ordinal plus one is its statement parameter
 * index. Dates are stored as epoch milliseconds and booleans as 1 or 0. Null fields are left
 * unbound on write and come back as null on read. Each untyped override casts to Swatch and
 * forwards to its typed counterpart.
 */
package com.renrito.colorcatch.swatches.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

/** DAO for table "SWATCH". */
public class SwatchDao extends AbstractDao<Swatch, Long> {

    /**
     * Must stay equal to the quoted table name used in createTable, or statements built from it
     * would address a different table.
     */
    public static final String TABLENAME = "SWATCH";

    /** Properties of entity Swatch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 must match three things: the column order in createTable, the parameter
         * indexes (ordinal plus one) in the bind methods, and the offsets in readEntity. The
         * fourth argument is true only here, for the column declared PRIMARY KEY as "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SwatchServerID = new Property(2, Long.class, "swatchServerID", false, "SWATCH_SERVER_ID");
        public final static Property CmykProfileICC = new Property(3, String.class, "cmykProfileICC", false, "CMYK_PROFILE_ICC");
        /**
         * Queries must use the column spelling S_RGBPROFILE_ICC, which differs from the field name
         * sRGBProfileICC.
         */
        public final static Property SRGBProfileICC = new Property(4, String.class, "sRGBProfileICC", false, "S_RGBPROFILE_ICC");
        public final static Property PreColorName = new Property(5, String.class, "preColorName", false, "PRE_COLOR_NAME");
        public final static Property PostColorName = new Property(6, String.class, "postColorName", false, "POST_COLOR_NAME");
        public final static Property Logo = new Property(7, String.class, "logo", false, "LOGO");
        public final static Property SwatchDescription = new Property(8, String.class, "swatchDescription", false, "SWATCH_DESCRIPTION");
        public final static Property ColorsPerPage = new Property(9, Integer.class, "colorsPerPage", false, "COLORS_PER_PAGE");
        public final static Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        /**
         * The column is INTEGER, so the Date is held as its getTime() milliseconds rather than as
         * text.
         */
        public final static Property UpdateDate = new Property(11, Date.class, "updateDate", false, "UPDATE_DATE");
        public final static Property SwatchInappID = new Property(12, String.class, "swatchInappID", false, "SWATCH_INAPP_ID");
        /**
         * The column is INTEGER and holds 1 or 0, or NULL when the Boolean is null.
         */
        public final static Property IsSelectedForSearch = new Property(13, Boolean.class, "isSelectedForSearch", false, "IS_SELECTED_FOR_SEARCH");
    }

    /**
     * This is the session handed to every Swatch that passes through attachSwatch.
     */
    public DaoSession daoSession;

    /**
     * The base receives the config and the session, and this class keeps its own reference to the
     * session for attachSwatch.
     */
    public SwatchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "SWATCH" and
        // does nothing on an existing table. With false, SQLite reports an error when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite allocates it when a row is inserted with a NULL
        // id. Every other column accepts NULL, which matches the null checks in the bind and read
        // methods.
        db.execSQL("CREATE TABLE " + constraint + "\"SWATCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SWATCH_SERVER_ID\" INTEGER," + // 2: swatchServerID
                "\"CMYK_PROFILE_ICC\" TEXT," + // 3: cmykProfileICC
                "\"S_RGBPROFILE_ICC\" TEXT," + // 4: sRGBProfileICC
                "\"PRE_COLOR_NAME\" TEXT," + // 5: preColorName
                "\"POST_COLOR_NAME\" TEXT," + // 6: postColorName
                "\"LOGO\" TEXT," + // 7: logo
                "\"SWATCH_DESCRIPTION\" TEXT," + // 8: swatchDescription
                "\"COLORS_PER_PAGE\" INTEGER," + // 9: colorsPerPage
                "\"STATUS\" INTEGER," + // 10: status
                "\"UPDATE_DATE\" INTEGER," + // 11: updateDate
                "\"SWATCH_INAPP_ID\" TEXT," + // 12: swatchInappID
                "\"IS_SELECTED_FOR_SEARCH\" INTEGER);"); // 13: isSelectedForSearch
    }

    /** Binds the entity's non-null values to the statement, in column order. */
    public final void bindSwatchValues(DatabaseStatement stmt, Swatch entity) {
        // Clearing first matters when a statement is reused. A field that is null now would
        // otherwise keep the value bound for the previous entity, whereas cleared parameters are
        // NULL in SQLite.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, so id (ordinal 0) binds at 1 and isSelectedForSearch
            // (ordinal 13) binds at 14.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long swatchServerID = entity.getSwatchServerId();
        if (swatchServerID != null) {
            stmt.bindLong(3, swatchServerID);
        }
 
        String cmykProfileICC = entity.getCmykProfileICC();
        if (cmykProfileICC != null) {
            stmt.bindString(4, cmykProfileICC);
        }
 
        String sRGBProfileICC = entity.getSRGBProfileICC();
        if (sRGBProfileICC != null) {
            stmt.bindString(5, sRGBProfileICC);
        }
 
        String preColorName = entity.getPreColorName();
        if (preColorName != null) {
            stmt.bindString(6, preColorName);
        }
 
        String postColorName = entity.getPostColorName();
        if (postColorName != null) {
            stmt.bindString(7, postColorName);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(8, logo);
        }
 
        String swatchDescription = entity.getSwatchDescription();
        if (swatchDescription != null) {
            stmt.bindString(9, swatchDescription);
        }
 
        Integer colorsPerPage = entity.getColorsPerPage();
        if (colorsPerPage != null) {
            // The Integer widens to long through bindLong, since SQLite has a single INTEGER
            // storage class.
            stmt.bindLong(10, colorsPerPage);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        java.util.Date updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            // The Date is stored as milliseconds since the epoch. For example, a Date 1000 ms
            // after the epoch is stored as 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(12, updateDate.getTime());
        }
 
        String swatchInappID = entity.getSwatchInappId();
        if (swatchInappID != null) {
            stmt.bindString(13, swatchInappID);
        }
 
        Boolean isSelectedForSearch = entity.getIsSelectedForSearch();
        if (isSelectedForSearch != null) {
            // A null Boolean leaves the column NULL, which is a third state that readEntity
            // preserves as null.
            stmt.bindLong(14, isSelectedForSearch ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, Swatch entity) {
        // The cast is unchecked, so passing anything other than a Swatch throws
        // ClassCastException.
        bindSwatchValues(stmt, entity);
    }

    /**
     * Returns the id, or null either when the entity is null or when it has no id yet.
     */
    public Long getSwatchKey(Swatch entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Swatch entity) {
        return getSwatchKey(entity);
    }

    public boolean hasSwatchKey(Swatch entity) {
        // A Swatch whose id is still null counts as having no key. Unlike getSwatchKey, this
        // dereferences the entity, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Swatch entity) {
        return hasSwatchKey(entity);
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returns true for every Swatch.
        return true;
    }
    
    /** Binds the entity's non-null values to the statement, in column order. */
    public final void bindSwatchStatement(SQLiteStatement stmt, Swatch entity) {
        // Binds the same values at the same indexes as bindSwatchValues, but on Android's
        // SQLiteStatement. A column change must be made in both methods, or the two paths will
        // write different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long swatchServerID = entity.getSwatchServerId();
        if (swatchServerID != null) {
            stmt.bindLong(3, swatchServerID);
        }
 
        String cmykProfileICC = entity.getCmykProfileICC();
        if (cmykProfileICC != null) {
            stmt.bindString(4, cmykProfileICC);
        }
 
        String sRGBProfileICC = entity.getSRGBProfileICC();
        if (sRGBProfileICC != null) {
            stmt.bindString(5, sRGBProfileICC);
        }
 
        String preColorName = entity.getPreColorName();
        if (preColorName != null) {
            stmt.bindString(6, preColorName);
        }
 
        String postColorName = entity.getPostColorName();
        if (postColorName != null) {
            stmt.bindString(7, postColorName);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(8, logo);
        }
 
        String swatchDescription = entity.getSwatchDescription();
        if (swatchDescription != null) {
            stmt.bindString(9, swatchDescription);
        }
 
        Integer colorsPerPage = entity.getColorsPerPage();
        if (colorsPerPage != null) {
            stmt.bindLong(10, colorsPerPage);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        java.util.Date updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(12, updateDate.getTime());
        }
 
        String swatchInappID = entity.getSwatchInappId();
        if (swatchInappID != null) {
            stmt.bindString(13, swatchInappID);
        }
 
        Boolean isSelectedForSearch = entity.getIsSelectedForSearch();
        if (isSelectedForSearch != null) {
            stmt.bindLong(14, isSelectedForSearch ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, Swatch entity) {
        bindSwatchStatement(stmt, entity);
    }

    public final void attachSwatch(Swatch entity) {
        // Base attachment runs first, and then the entity is given the same session this DAO was
        // constructed with.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public void attachEntity(Swatch entity) {
        attachSwatch(entity);
    }

    /** @inheritdoc */
    @Override
    public Swatch readEntity(Cursor cursor, int offset) {
        // Reads fourteen consecutive columns starting at offset. With offset 0, id is column 0.
        // When the row starts at offset 5 of a wider cursor, id is column 5 and
        // isSelectedForSearch is column 18. Each isNull check turns SQL NULL into a Java null
        // instead of whatever the getter returns for NULL.
        Swatch entity = new Swatch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // swatchServerID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cmykProfileICC
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sRGBProfileICC
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // preColorName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // postColorName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // logo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // swatchDescription
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // colorsPerPage
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // updateDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // swatchInappID
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // isSelectedForSearch
        );
        return entity;
    }
     
    /** Reads the cursor's row starting at the offset into the given entity. */
    public void readSwatch(Cursor cursor, Swatch entity, int offset) {
        // Unlike readEntity, this overwrites every field of an existing Swatch, including its id,
        // so NULL columns replace earlier values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSwatchServerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCmykProfileICC(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSRGBProfileICC(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPreColorName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPostColorName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLogo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSwatchDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setColorsPerPage(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUpdateDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setSwatchInappId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Any nonzero stored value reads as true, so a stored 2 also gives true. Only 0 gives
        // false.
        entity.setIsSelectedForSearch(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Swatch entity, int offset) {
        readSwatch(cursor, entity, offset);
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Stores rowId as the entity's id and returns it boxed. For example, rowId 42 leaves getId()
     * returning 42L.
     */
    public final Long setSwatchKey(Swatch entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(Swatch entity, long rowId) {
        return setSwatchKey(entity, rowId);
    }

}
