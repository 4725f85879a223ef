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

import org.greenrobot.greendao.AbstractDao;
import unnamed.DaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.database.Database;

public class TexturePageDao extends AbstractDao<TexturePage, Long> {
    public static final String TABLENAME = "TEXTURE_PAGE";
    public Query texturePagesQuery;
    public DaoSession daoSession;

    /**
     * Ordinals 0 to 3 match the column order in createTable. Only Id is flagged as the primary
     * key, and it is stored in _id.
     */
    public static class Properties {
        public static final Property Id;
        public static final Property Name;
        public static final Property Position;
        public static final Property TextureSwatchId;

        static {
            Class cls = Long.class;
            Id = new Property(0, cls, "id", true, "_id");
            Name = new Property(1, String.class, "name", false, "NAME");
            Position = new Property(2, Integer.class, "position", false, "POSITION");
            TextureSwatchId = new Property(3, cls, "textureSwatchId", false, "TEXTURE_SWATCH_ID");
        }
    }

    public TexturePageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * When z is true, the IF NOT EXISTS clause lets the call run against a database that already
     * has the table.
     */
    public static void createTable(Database sqliteDatabase, boolean z) {
        sqliteDatabase.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "\"TEXTURE_PAGE\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"POSITION\" INTEGER,\"TEXTURE_SWATCH_ID\" INTEGER);");
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void readEntity(Cursor cursor, TexturePage entity, int i) {
        readEntityFields(cursor, entity, i);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long updateKeyAfterInsert(TexturePage entity, long rowId) {
        return setKeyInternal(entity, rowId);
    }

    /**
     * The query is built lazily, once, and synchronized(this) keeps two first callers from both
     * building it. Each call then takes a per-thread copy and binds the swatch id into parameter
     * 0, so pages come back sorted by POSITION, lowest first.
     */
    public List getPagesBySwatchId(Long l) {
        synchronized (this) {
            if (this.texturePagesQuery == null) {
                QueryBuilder builder = queryBuilder();
                builder.where(Properties.TextureSwatchId.eq(null));
                builder.orderRaw("T.'POSITION' ASC");
                this.texturePagesQuery = builder.build();
            }
        }
        Query query = this.texturePagesQuery.forCurrentThread();
        query.setParameter(0, l);
        return query.list();
    }

    public final void attachEntityInternal(TexturePage texturePage) {
        super.attachEntity(texturePage);
        texturePage.__setDaoSession(this.daoSession);
    }

    /**
     * clearBindings runs first so any null field leaves its slot NULL rather than carrying a value
     * from an earlier use of the statement. For example, a page with position 2 and no name binds
     * 2 to slot 3 and leaves slot 2 NULL.
     */
    public final void bindValuesInternal(DatabaseStatement statement, TexturePage texturePage) {
        statement.clearBindings();
        Long id = texturePage.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String name = texturePage.getName();
        if (name != null) {
            statement.bindString(2, name);
        }
        Integer position = texturePage.getSortOrder();
        if (position != null) {
            statement.bindLong(3, position.intValue());
        }
        Long textureSwatchId = texturePage.getSwatchId();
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
        Integer position = texturePage.getSortOrder();
        if (position != null) {
            sQLiteStatement.bindLong(3, position.intValue());
        }
        Long textureSwatchId = texturePage.getSwatchId();
        if (textureSwatchId != null) {
            sQLiteStatement.bindLong(4, textureSwatchId.longValue());
        }
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void bindValues(SQLiteStatement stmt, TexturePage entity) {
        bindStatementValuesInternal(stmt, entity);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void attachEntity(TexturePage entity) {
        attachEntityInternal(entity);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void bindValues(DatabaseStatement stmt, TexturePage entity) {
        bindValuesInternal(stmt, entity);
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
    @Override // org.greenrobot.greendao.AbstractDao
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
        texturePage.setSortOrder(cursor.isNull(i4) ? null : Integer.valueOf(cursor.getInt(i4)));
        int i5 = i + 3;
        if (!cursor.isNull(i5)) {
            l = Long.valueOf(cursor.getLong(i5));
        }
        texturePage.setSwatchId(l);
    }

    @Override // org.greenrobot.greendao.AbstractDao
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

    @Override // org.greenrobot.greendao.AbstractDao
    public Long getKey(TexturePage o) {
        return extractKey(o);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public boolean hasKey(TexturePage o) {
        return isKeyPresent(o);
    }
}
