/*
 * Maps TexturePage entities to the TEXTURE_PAGE table, which has four columns: id, name, position
 * and the owning swatch id. Writes bind fields to slots ordinal+1, reads take them from cursor
 * column offset+ordinal, and createTable defines the same order, so the three must stay aligned. A
 * cached query lists the pages of one swatch sorted by position, and every attached page is given
 * the DaoSession.
 */
package com.renrito.colorcatch.textures.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import unnamed.BaseDao;
import unnamed.DaoSession;
import unnamed.DaoSettings;
import unnamed.DbStatement;
import unnamed.EntityProperty;
import unnamed.EntityQuery;
import unnamed.EntityQueryBuilder;
import unnamed.SqliteDatabase;

public class TexturePageDao extends BaseDao {
    public static final String TABLENAME = "TEXTURE_PAGE";
    public EntityQuery texturePagesQuery;
    public DaoSession daoSession;

    /**
     * Ordinals 0 to 3 match the column order in createTable. Only Id is flagged as the primary
     * key, and it is stored in _id.
     */
    public static class Properties {
        public static final EntityProperty Id;
        public static final EntityProperty Name;
        public static final EntityProperty Position;
        public static final EntityProperty TextureSwatchId;

        static {
            Class cls = Long.class;
            Id = new EntityProperty(0, cls, "id", true, "_id");
            Name = new EntityProperty(1, String.class, "name", false, "NAME");
            Position = new EntityProperty(2, Integer.class, "position", false, "POSITION");
            TextureSwatchId = new EntityProperty(3, cls, "textureSwatchId", false, "TEXTURE_SWATCH_ID");
        }
    }

    public TexturePageDao(DaoSettings config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * When z is true, the IF NOT EXISTS clause lets the call run against a database that already
     * has the table.
     */
    public static void createTable(SqliteDatabase sqliteDatabase, boolean z) {
        sqliteDatabase.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "\"TEXTURE_PAGE\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"POSITION\" INTEGER,\"TEXTURE_SWATCH_ID\" INTEGER);");
    }

    @Override // unnamed.BaseDao
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override // unnamed.BaseDao
    public void readEntity(Cursor cursor, Object entity, int i) {
        readEntityFields(cursor, (TexturePage) entity, i);
    }

    @Override // unnamed.BaseDao
    public Object updateKeyAfterInsert(Object entity, long rowId) {
        return setKeyInternal((TexturePage) entity, rowId);
    }

    /**
     * The query is built lazily, once, and synchronized(this) keeps two first callers from both
     * building it. Each call then takes a per-thread copy and binds the swatch id into parameter
     * 0, so pages come back sorted by POSITION, lowest first.
     */
    public List getPagesBySwatchId(Long l) {
        synchronized (this) {
            if (this.texturePagesQuery == null) {
                EntityQueryBuilder builder = queryBuilder();
                builder.where(Properties.TextureSwatchId.eq(null));
                builder.orderRaw("T.'POSITION' ASC");
                this.texturePagesQuery = builder.build();
            }
        }
        EntityQuery query = this.texturePagesQuery.forCurrentThread();
        query.setParameter(0, l);
        return query.list();
    }

    public final void attachEntityInternal(TexturePage texturePage) {
        super.attachEntity(texturePage);
        texturePage.attach(this.daoSession);
    }

    /**
     * clearBindings runs first so any null field leaves its slot NULL rather than carrying a value
     * from an earlier use of the statement. For example, a page with position 2 and no name binds
     * 2 to slot 3 and leaves slot 2 NULL.
     */
    public final void bindValuesInternal(DbStatement statement, TexturePage texturePage) {
        statement.clearBindings();
        Long id = texturePage.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String name = texturePage.getName();
        if (name != null) {
            statement.bindString(2, name);
        }
        Integer position = texturePage.getPosition();
        if (position != null) {
            statement.bindLong(3, position.intValue());
        }
        Long textureSwatchId = texturePage.getTextureSwatchId();
        if (textureSwatchId != null) {
            statement.bindLong(4, textureSwatchId.longValue());
        }
    }

    /**
     * Makes the same bindings as bindValuesInternal, for the Android SQLiteStatement type; keep
     * both in step.
     */
    public final void bindStatementValuesInternal(SQLiteStatement sQLiteStatement, TexturePage texturePage) {
        sQLiteStatement.clearBindings();
        Long id = texturePage.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        String name = texturePage.getName();
        if (name != null) {
            sQLiteStatement.bindString(2, name);
        }
        Integer position = texturePage.getPosition();
        if (position != null) {
            sQLiteStatement.bindLong(3, position.intValue());
        }
        Long textureSwatchId = texturePage.getTextureSwatchId();
        if (textureSwatchId != null) {
            sQLiteStatement.bindLong(4, textureSwatchId.longValue());
        }
    }

    @Override // unnamed.BaseDao
    public void attachEntity(Object entity) {
        attachEntityInternal((TexturePage) entity);
    }

    @Override // unnamed.BaseDao
    public void bindValues(DbStatement stmt, Object entity) {
        bindValuesInternal(stmt, (TexturePage) entity);
    }

    /**
     * Null-safe: a null page, like an unsaved page, yields a null key.
     */
    public Long extractKey(TexturePage texturePage) {
        if (texturePage != null) {
            return texturePage.getId();
        }
        return null;
    }

    @Override // unnamed.BaseDao
    public void bindValues(SQLiteStatement stmt, Object entity) {
        bindStatementValuesInternal(stmt, (TexturePage) entity);
    }

    /**
     * Calls getId on the page directly, so a null argument throws NullPointerException.
     */
    public boolean isKeyPresent(TexturePage texturePage) {
        return texturePage.getId() != null;
    }

    /**
     * Reads four columns starting at offset i; with i = 0, the id is column 0 and textureSwatchId
     * is column 3. SQL NULL in any column becomes a Java null.
     */
    @Override // unnamed.BaseDao
    public TexturePage readEntity(Cursor cursor, int i) {
        int i2 = i + 0;
        int i3 = i + 1;
        int i4 = i + 2;
        int i5 = i + 3;
        return new TexturePage(cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2)), cursor.isNull(i3) ? null : cursor.getString(i3), cursor.isNull(i4) ? null : Integer.valueOf(cursor.getInt(i4)), cursor.isNull(i5) ? null : Long.valueOf(cursor.getLong(i5)));
    }

    /**
     * Refreshes an existing page in place, reading from the same offsets that readEntity uses.
     */
    public void readEntityFields(Cursor cursor, TexturePage texturePage, int i) {
        int i2 = i + 0;
        Long l = null;
        texturePage.setId(cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2)));
        int i3 = i + 1;
        texturePage.setName(cursor.isNull(i3) ? null : cursor.getString(i3));
        int i4 = i + 2;
        texturePage.setPosition(cursor.isNull(i4) ? null : Integer.valueOf(cursor.getInt(i4)));
        int i5 = i + 3;
        if (!cursor.isNull(i5)) {
            l = Long.valueOf(cursor.getLong(i5));
        }
        texturePage.setTextureSwatchId(l);
    }

    @Override // unnamed.BaseDao
    public Long readKey(Cursor cursor, int offset) {
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * After an insert, copies SQLite's row id into the page and returns it.
     */
    public final Long setKeyInternal(TexturePage texturePage, long j) {
        texturePage.setId(Long.valueOf(j));
        return Long.valueOf(j);
    }

    @Override // unnamed.BaseDao
    public Object getKey(Object o) {
        return extractKey((TexturePage) o);
    }

    @Override // unnamed.BaseDao
    public boolean hasKey(Object o) {
        return isKeyPresent((TexturePage) o);
    }
}
