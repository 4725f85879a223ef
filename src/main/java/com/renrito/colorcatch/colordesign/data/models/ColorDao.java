/*
 * Maps Color2 objects to and from rows of the COLOR table for the DAO base class. One column
 * order, 0 to 9, is shared by Properties, the createTable statement, the cursor reads at offset
 * plus that index and the statement bindings at that index plus one. Adding or moving a column
 * therefore means changing all four together. The key methods let the base class read, test and
 * write back the _id primary key. queryBySampleId serves ColorSample.getColors with one cached,
 * parameterized query, and attachEntity gives each loaded Color2 the session it needs for its own
 * relations.
 */
package com.renrito.colorcatch.colordesign.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import unnamed.Color2;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "COLOR".
 */
public class ColorDao extends AbstractDao<Color2, Long> {

    public static final String TABLENAME = "COLOR";

    /**
     * Properties of entity Color.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, and its property name "id" differs from its
         * column name "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SurfaceLighting = new Property(1, Double.class, "surfaceLighting", false, "SURFACE_LIGHTING");
        public final static Property Note = new Property(2, String.class, "note", false, "NOTE");
        public final static Property TextureScale = new Property(3, Double.class, "textureScale", false, "TEXTURE_SCALE");
        public final static Property Position = new Property(4, Integer.class, "position", false, "POSITION");
        public final static Property SwatchColorId = new Property(5, Long.class, "swatchColorId", false, "SWATCH_COLOR_ID");
        public final static Property TextureId = new Property(6, Long.class, "textureId", false, "TEXTURE_ID");
        public final static Property ColorSampleId = new Property(7, Long.class, "colorSampleId", false, "COLOR_SAMPLE_ID");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property TextureRotation = new Property(9, Double.class, "textureRotation", false, "TEXTURE_ROTATION");
    }

    public DaoSession session;
    public Query pendingSamplesQuery;

    public ColorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three REAL columns are NOT NULL, which matches the unguarded getDouble reads and the
        // unconditional bindDouble calls; every other column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COLOR\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SURFACE_LIGHTING\" REAL NOT NULL ," + // 1: surfaceLighting
                "\"NOTE\" TEXT," + // 2: note
                "\"TEXTURE_SCALE\" REAL NOT NULL ," + // 3: textureScale
                "\"POSITION\" INTEGER," + // 4: position
                "\"SWATCH_COLOR_ID\" INTEGER," + // 5: swatchColorId
                "\"TEXTURE_ID\" INTEGER," + // 6: textureId
                "\"COLOR_SAMPLE_ID\" INTEGER," + // 7: colorSampleId
                "\"NAME\" TEXT," + // 8: name
                "\"TEXTURE_ROTATION\" REAL NOT NULL );"); // 9: textureRotation
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Color2 readEntity(Cursor cursor, int offset) {
        // offset lets the same read work on a cursor whose COLOR columns do not start at index 0;
        // with offset 5, for example, NOTE is read from column 7. Nullable columns are tested with
        // isNull first because the primitive getters cannot return null.
        return new Color2(
                // id: primary key
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),

                // surfaceLighting
                cursor.getDouble(offset + 1),

                // note (nullable)
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),

                // textureScale
                cursor.getDouble(offset + 3),

                // position
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),

                // swatchColorId
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),

                // textureId
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),

                // colorSampleId
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),

                // name (nullable)
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),

                // textureRotation
                cursor.getDouble(offset + 9)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Color2 entity, int offset) {
        readFields(cursor, entity, offset);
    }

    /**
     * Refreshes an existing Color2 in place with the same column mapping as readEntity, so the two
     * must change together.
     */
    public void readFields(Cursor cursor, Color2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSurfaceLighting(cursor.getDouble(offset + 1));
        entity.setNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTextureScale(cursor.getDouble(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSwatchColorId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTextureId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setColorSampleId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTextureRotation(cursor.getDouble(offset + 9));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column and gives null when the row has no key value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    public Long getKey(Color2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this does not accept null: a null entity throws NullPointerException.
     */
    public boolean hasKey(Color2 entity) {
        return entity.getId() != null;
    }

    /**
     * Writes the row id into the entity and returns it boxed; for example, rowId 42 sets the id to
     * 42 and returns 42.
     */
    public final Long updateKeyAfterInsert(Color2 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    public List queryBySampleId(Long colorSampleId) {
        // The query is built lazily, once per DAO. Locking on this stops two threads from building
        // it at the same time, and all threads then reuse the one reference.
        synchronized (this) {
            if (pendingSamplesQuery == null) {
            	QueryBuilder queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is filled on each call below,
                // so one built query serves every sample id.
                queryBuilder.where(Properties.ColorSampleId.eq(null));
                // Rows come back ordered by POSITION, so list index i holds the sample's i-th
                // color. ColorSample's insert and remove renumbering relies on this order.
                queryBuilder.orderRaw("T.'POSITION' ASC");
                pendingSamplesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not change another thread's pending call.
        Query query = pendingSamplesQuery.forCurrentThread();
        query.setParameter(0, colorSampleId);
        return query.list();
    }

    public final void attachEntity(Color2 entity) {
        super.attachEntity(entity);
        // Gives the loaded Color2 the session it needs to resolve its own relations.
        entity.attachDaoSession(session);
    }

    public final void bindValues(DatabaseStatement stmt, Color2 entity) {
        // Clearing first matters because null fields are skipped rather than bound. A parameter
        // left unbound after clearBindings is NULL in SQLite, so no value from the previous row
        // can carry over. A null id therefore binds NULL to _id, and SQLite assigns a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one above the Property ordinal; for example, surfaceLighting
        // is ordinal 1 and parameter 2.
        stmt.bindDouble(2, entity.getSurfaceLighting());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
        stmt.bindDouble(4, entity.getTextureScale());
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(5, position);
        }
 
        Long swatchColorId = entity.getSwatchColorId();
        if (swatchColorId != null) {
            stmt.bindLong(6, swatchColorId);
        }
 
        Long textureId = entity.getTextureId();
        if (textureId != null) {
            stmt.bindLong(7, textureId);
        }
 
        Long colorSampleId = entity.getColorSampleId();
        if (colorSampleId != null) {
            stmt.bindLong(8, colorSampleId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
        stmt.bindDouble(10, entity.getTextureRotation());
    }

    public final void bindValues(SQLiteStatement stmt, Color2 entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the platform
        // SQLiteStatement type, so keep both in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getSurfaceLighting());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
        stmt.bindDouble(4, entity.getTextureScale());
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(5, position);
        }
 
        Long swatchColorId = entity.getSwatchColorId();
        if (swatchColorId != null) {
            stmt.bindLong(6, swatchColorId);
        }
 
        Long textureId = entity.getTextureId();
        if (textureId != null) {
            stmt.bindLong(7, textureId);
        }
 
        Long colorSampleId = entity.getColorSampleId();
        if (colorSampleId != null) {
            stmt.bindLong(8, colorSampleId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
        stmt.bindDouble(10, entity.getTextureRotation());
    }

}
