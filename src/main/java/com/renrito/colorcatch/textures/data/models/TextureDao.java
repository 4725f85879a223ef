/*
 * Maps Texture entities to the TEXTURE table. Properties fixes each field's ordinal and column.
 * The bind methods write fields to statement slots ordinal+1, and the read methods take them from
 * cursor columns offset+ordinal, so all three must keep the same order as createTable. Two lazily
 * built, cached queries list textures by page id or by swatch id, and attached entities receive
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

public class TextureDao extends AbstractDao<Texture, Long> {
    public static final String TABLENAME = "TEXTURE";
    public Query texturePageQuery;
    public Query textureSwatchQuery;
    public DaoSession daoSession;

    /**
     * Ordinals 0 to 6 give each column's position. Id is the only primary-key property and maps to
     * the _id column.
     */
    public static class Properties {
        public static final Property Id;
        public static final Property Name;
        public static final Property TextureImageFileName = new Property(2, String.class, "textureImageFileName", false, "TEXTURE_IMAGE_FILE_NAME");
        public static final Property Position = new Property(3, Integer.class, "position", false, "POSITION");
        public static final Property IsActive;
        public static final Property TexturePageId;
        public static final Property TextureSwatchId;

        static {
            Class cls = Long.class;
            Id = new Property(0, cls, "id", true, "_id");
            Name = new Property(1, String.class, "name", false, "NAME");
            IsActive = new Property(4, Boolean.class, "isActive", false, "IS_ACTIVE");
            TexturePageId = new Property(5, cls, "texturePageId", false, "TEXTURE_PAGE_ID");
            TextureSwatchId = new Property(6, cls, "textureSwatchId", false, "TEXTURE_SWATCH_ID");
        }
    }

    public TextureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Passing true adds IF NOT EXISTS, so the call does nothing when the table already exists;
     * with false, creating an existing table makes SQLite raise an error.
     */
    public static void createTable(Database sqliteDatabase, boolean z) {
        sqliteDatabase.execSQL("CREATE TABLE " + (z ? "IF NOT EXISTS " : "") + "\"TEXTURE\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"TEXTURE_IMAGE_FILE_NAME\" TEXT,\"POSITION\" INTEGER,\"IS_ACTIVE\" INTEGER,\"TEXTURE_PAGE_ID\" INTEGER,\"TEXTURE_SWATCH_ID\" INTEGER);");
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void readEntity(Cursor cursor, Texture entity, int i) {
        readEntityFields(cursor, entity, i);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long updateKeyAfterInsert(Texture entity, long rowId) {
        return setKeyInternal(entity, rowId);
    }

    /**
     * Builds the page query once under the DAO lock, with a null placeholder as parameter 0. Each
     * call then takes a per-thread copy via forCurrentThread, so setting the page id cannot clash
     * with another thread. Results come ordered by POSITION ascending.
     */
    public List getTexturesByPageId(Long l) {
        synchronized (this) {
            if (this.texturePageQuery == null) {
                QueryBuilder builder = queryBuilder();
                builder.where(Properties.TexturePageId.eq(null));
                builder.orderRaw("T.'POSITION' ASC");
                this.texturePageQuery = builder.build();
            }
        }
        Query query = this.texturePageQuery.forCurrentThread();
        query.setParameter(0, l);
        return query.list();
    }

    /**
     * Uses the same caching scheme as the page lookup, but this query has no ORDER BY, so textures
     * come back in whatever order SQLite returns them.
     */
    public List getTexturesBySwatchId(Long l) {
        synchronized (this) {
            if (this.textureSwatchQuery == null) {
                QueryBuilder builder = queryBuilder();
                builder.where(Properties.TextureSwatchId.eq(null));
                this.textureSwatchQuery = builder.build();
            }
        }
        Query query = this.textureSwatchQuery.forCurrentThread();
        query.setParameter(0, l);
        return query.list();
    }

    /**
     * Besides the base attach, gives the Texture the DaoSession this DAO works with.
     */
    public final void attachEntityInternal(Texture texture) {
        super.attachEntity(texture);
        texture.__setDaoSession(this.daoSession);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void attachEntity(Texture entity) {
        attachEntityInternal(entity);
    }

    /**
     * Clearing comes first so that, if the statement is reused, a null field leaves its slot
     * unbound, which SQLite reads as NULL, instead of keeping the previous row's value. For
     * example, a texture with isActive true and no page id binds 1 to slot 5 and leaves slot 6
     * NULL.
     */
    public final void bindValuesInternal(DatabaseStatement statement, Texture texture) {
        statement.clearBindings();
        Long id = texture.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String name = texture.getName();
        if (name != null) {
            statement.bindString(2, name);
        }
        String textureImageFileName = texture.getImageFileName();
        if (textureImageFileName != null) {
            statement.bindString(3, textureImageFileName);
        }
        Integer position = texture.getStatus();
        if (position != null) {
            statement.bindLong(4, position.intValue());
        }
        Boolean isActive = texture.getEnabled();
        if (isActive != null) {
            statement.bindLong(5, isActive.booleanValue() ? 1L : 0L);
        }
        Long texturePageId = texture.getPageId();
        if (texturePageId != null) {
            statement.bindLong(6, texturePageId.longValue());
        }
        Long textureSwatchId = texture.getServerId();
        if (textureSwatchId != null) {
            statement.bindLong(7, textureSwatchId.longValue());
        }
    }

    /**
     * Mirrors bindValuesInternal for a plain SQLiteStatement; both must change together when a
     * column is added.
     */
    public final void bindStatementValuesInternal(SQLiteStatement sQLiteStatement, Texture texture) {
        sQLiteStatement.clearBindings();
        Long id = texture.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        String name = texture.getName();
        if (name != null) {
            sQLiteStatement.bindString(2, name);
        }
        String textureImageFileName = texture.getImageFileName();
        if (textureImageFileName != null) {
            sQLiteStatement.bindString(3, textureImageFileName);
        }
        Integer position = texture.getStatus();
        if (position != null) {
            sQLiteStatement.bindLong(4, position.intValue());
        }
        Boolean isActive = texture.getEnabled();
        if (isActive != null) {
            sQLiteStatement.bindLong(5, isActive.booleanValue() ? 1L : 0L);
        }
        Long texturePageId = texture.getPageId();
        if (texturePageId != null) {
            sQLiteStatement.bindLong(6, texturePageId.longValue());
        }
        Long textureSwatchId = texture.getServerId();
        if (textureSwatchId != null) {
            sQLiteStatement.bindLong(7, textureSwatchId.longValue());
        }
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void bindValues(SQLiteStatement stmt, Texture entity) {
        bindStatementValuesInternal(stmt, entity);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void bindValues(DatabaseStatement stmt, Texture entity) {
        bindValuesInternal(stmt, entity);
    }

    /**
     * Returns null for a null texture as well as for a texture not yet inserted.
     */
    public Long extractKey(Texture texture) {
        if (texture != null) {
            return texture.getId();
        }
        return null;
    }

    /**
     * Unlike extractKey, this does not accept null: a null texture throws NullPointerException.
     */
    public boolean isKeyPresent(Texture texture) {
        return texture.getId() != null;
    }

    /**
     * i is the offset of this entity's first column, so a cursor that holds other columns first
     * can still be read. With i = 3, the id comes from column 3 and textureSwatchId from column 9.
     */
    @Override // org.greenrobot.greendao.AbstractDao
    public Texture readEntity(Cursor cursor, int i) {
        int i2 = i + 0;
        int i3 = i + 1;
        int i4 = i + 2;
        int i5 = i + 3;
        int i6 = i + 4;
        int i7 = i + 5;
        int i8 = i + 6;
        // IS_ACTIVE is stored as 0 or 1, so any non-zero value reads as true, and every SQL NULL
        // becomes a Java null.
        return new Texture(cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2)), cursor.isNull(i3) ? null : cursor.getString(i3), cursor.isNull(i4) ? null : cursor.getString(i4), cursor.isNull(i5) ? null : Integer.valueOf(cursor.getInt(i5)), cursor.isNull(i6) ? null : Boolean.valueOf(cursor.getShort(i6) != 0), cursor.isNull(i7) ? null : Long.valueOf(cursor.getLong(i7)), cursor.isNull(i8) ? null : Long.valueOf(cursor.getLong(i8)));
    }

    /**
     * Overwrites every field of an existing Texture from the cursor instead of creating a new one,
     * using the same offsets as readEntity.
     */
    public void readEntityFields(Cursor cursor, Texture texture, int i) {
        int i2 = i + 0;
        Long l = null;
        texture.setId(cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2)));
        int i3 = i + 1;
        texture.setName(cursor.isNull(i3) ? null : cursor.getString(i3));
        int i4 = i + 2;
        texture.setImageFileName(cursor.isNull(i4) ? null : cursor.getString(i4));
        int i5 = i + 3;
        texture.setStatus(cursor.isNull(i5) ? null : Integer.valueOf(cursor.getInt(i5)));
        int i6 = i + 4;
        texture.setEnabled(cursor.isNull(i6) ? null : Boolean.valueOf(cursor.getShort(i6) != 0));
        int i7 = i + 5;
        texture.setPageId(cursor.isNull(i7) ? null : Long.valueOf(cursor.getLong(i7)));
        int i8 = i + 6;
        if (!cursor.isNull(i8)) {
            l = Long.valueOf(cursor.getLong(i8));
        }
        texture.setServerId(l);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long readKey(Cursor cursor, int offset) {
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Stores the row id SQLite assigned on insert into the entity and returns it as the key.
     */
    public final Long setKeyInternal(Texture texture, long j) {
        texture.setId(Long.valueOf(j));
        return Long.valueOf(j);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long getKey(Texture o) {
        return extractKey(o);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public boolean hasKey(Texture o) {
        return isKeyPresent(o);
    }
}
