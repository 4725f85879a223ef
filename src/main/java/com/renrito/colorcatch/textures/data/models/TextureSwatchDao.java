/*
 * Maps TextureSwatch entities to the TEXTURE_SWATCH table and back. Writes go through the
 * bindValues overloads, which fill statement parameters 1–4 from the entity's fields. Reads go
 * through the readEntity and readKey overloads, which take cursor columns from a given offset in
 * the same order. The Object-typed overrides only cast and delegate to the typed methods, so the
 * column order in createTable, Properties, binding and reading must stay in step. attachEntity
 * also hands the entity the session kept in the session field.
 */
package com.renrito.colorcatch.textures.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;

public class TextureSwatchDao extends AbstractDao<TextureSwatch, Long>  {

    public static final String TABLENAME = "TEXTURE_SWATCH";

    /**
     * Each property's first argument is its column index: id 0, name 1, serverID 2, status 3. This
     * matches the order of the CREATE TABLE columns and the cursor offsets read in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ServerID = new Property(2, Long.class, "serverID", false, "SERVER_ID");
        public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
    }

    /**
     * This session is passed to every attached entity in attachEntity.
     */
    public DaoSession session;

    public TextureSwatchDao(DaoConfig config, DaoSession session) {
        super(config, session);

        this.session = session;

    }

    /**
     * When ifNotExists is true, the statement gains "IF NOT EXISTS ", so running it on an existing
     * table does not fail. When it is false, the CREATE fails if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEXTURE_SWATCH\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT," + // 1
                "\"SERVER_ID\" INTEGER," + // 2
                "\"STATUS\" INTEGER);"); // 3
    }
    /**
     * Bindings are cleared first, and null fields are then skipped, so any null field is left
     * unbound and is written as SQL NULL instead of a value from an earlier entity. Status is an
     * Integer but is widened to a long for bindLong.
     */
    public final void bindValues(DatabaseStatement stmt, TextureSwatch entity) {
        stmt.clearBindings();

        Long id = entity.getEntityId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(3, serverId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }
    }

    /**
     * This does the same binding as the DatabaseStatement overload for the platform statement type, and
     * both must change together.
     */
    public final void bindValues(SQLiteStatement stmt, TextureSwatch entity) {
        stmt.clearBindings();

        Long id = entity.getEntityId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(3, serverId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Each column is checked with isNull first, so NULL columns come back as null fields instead
     * of 0. For example, with offset 2 the id is read from column 2 and the status from column 5.
     */
    @Override
    public TextureSwatch readEntity(Cursor cursor, int offset) {
        TextureSwatch entity = new TextureSwatch(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // serverID
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // status
        );
        return entity;
    }
     
    /**
     * This refills an existing entity using the same column order as the constructor-based
     * overload.
     */
    public void readEntity(Cursor cursor, TextureSwatch entity, int offset) {
        entity.setEntityId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column at offset+0 is read, so the key can be obtained without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * The insert's row id becomes the entity's id, so the entity reports hasKey true after it is
     * inserted.
     */
    public final Long updateKeyAfterInsert(TextureSwatch entity, long rowId) {
        entity.setEntityId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key. hasKey, by contrast, dereferences its argument and throws on
     * null.
     */
    public Long getKey(TextureSwatch entity) {
        if(entity != null) {
            return entity.getEntityId();
        } else {
            return null;
        }
    }

    public boolean hasKey(TextureSwatch entity) {
        return entity.getEntityId() != null;
    }

    /**
     * The superclass attach runs first, and then the entity receives this DAO's session.
     */
    public final void attachEntity(TextureSwatch entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(session);
    }

}
