/*
 * Maps ColorSample objects to and from rows of the COLOR_SAMPLE table for the DAO base class.
 * Column order 0 to 6 is shared by Properties, createTable, the cursor reads at offset plus that
 * index and the statement bindings at that index plus one, so a column change touches all of them.
 * creationDate is stored as epoch milliseconds in an INTEGER column and rebuilt as a Date on read.
 * queryByProjectId lists a project's samples through one cached query. attachEntity gives every
 * loaded sample its session so that its colors and project can be resolved.
 */
package com.renrito.colorcatch.colordesign.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "COLOR_SAMPLE".
 */
public class ColorSampleDao extends AbstractDao<ColorSample, Long> {

    public static final String TABLENAME = "COLOR_SAMPLE";

    /**
     * Properties of entity ColorSample.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreationDate = new Property(1, Date.class, "creationDate", false, "CREATION_DATE");
        public final static Property Notes = new Property(2, String.class, "notes", false, "NOTES");
        public final static Property SampleType = new Property(3, Integer.class, "sampleType", false, "SAMPLE_TYPE");
        /**
         * The only property with a primitive type, which matches the NOT NULL DISPLAY_MODE column.
         */
        public final static Property DisplayMode = new Property(4, int.class, "displayMode", false, "DISPLAY_MODE");
        /**
         * The property name captureColorPhotoFileName differs from the entity field
         * capturePhotoFileName; only the column name appears in the SQL here.
         */
        public final static Property CaptureColorPhotoFileName = new Property(5, String.class, "captureColorPhotoFileName", false, "CAPTURE_COLOR_PHOTO_FILE_NAME");
        public final static Property ProjectId = new Property(6, Long.class, "projectId", false, "PROJECT_ID");
    }

    public DaoSession session;
    public Query pendingSamplesQuery;

    public ColorSampleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only DISPLAY_MODE is NOT NULL; every other column, including CREATION_DATE, may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COLOR_SAMPLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATION_DATE\" INTEGER," + // 1: creationDate
                "\"NOTES\" TEXT," + // 2: notes
                "\"SAMPLE_TYPE\" INTEGER," + // 3: sampleType
                "\"DISPLAY_MODE\" INTEGER NOT NULL ," + // 4: displayMode
                "\"CAPTURE_COLOR_PHOTO_FILE_NAME\" TEXT," + // 5: capturePhotoFileName
                "\"PROJECT_ID\" INTEGER);"); // 6: projectId
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public ColorSample readEntity(Cursor cursor, int offset) {
        // A NULL date column yields a null Date rather than the epoch; otherwise the stored
        // millisecond count becomes the Date. displayMode is read without an isNull test because
        // its column is NOT NULL and the constructor takes a primitive int.
        return new ColorSample(
                // id: primary key
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),

                // creationDate
                cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)),

                // notes (nullable)
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),

                // sampleType
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),

                // displayMode
                cursor.getInt(offset + 4),

                // capturePhotoFileName (nullable)
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),

                // projectId (nullable)
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6)
        );
    }

    @Override
    public void readEntity(Cursor cursor, ColorSample entity, int offset) {
        readFields(cursor, entity, offset);
    }

    /**
     * Refreshes an existing ColorSample in place with the same mapping as readEntity, so keep the
     * two in step.
     */
    public void readFields(Cursor cursor, ColorSample entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreationDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setNotes(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSampleType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDisplayMode(cursor.getInt(offset + 4));
        entity.setCapturePhotoFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProjectId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    public Long getKey(ColorSample entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null entity throws NullPointerException here, whereas getKey returns null for it.
     */
    public boolean hasKey(ColorSample entity) {
        return entity.getId() != null;
    }

    /**
     * Writes the row id into the entity and returns it; for example, rowId 7 sets the id to 7 and
     * returns 7.
     */
    public final Long updateKeyAfterInsert(ColorSample entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** Queries the samples of the given project, ordered by creation date. */
    public List queryByProjectId(Long projectId) {
        // A lazy one-time build guarded by this DAO's monitor; the same built query is then reused
        // across threads.
        synchronized (this) {
            if (pendingSamplesQuery == null) {
            	QueryBuilder queryBuilder = queryBuilder();
                // The null is the placeholder for parameter 0, which projectId replaces on every
                // call.
                queryBuilder.where(Properties.ProjectId.eq(null));
                // Oldest samples come first, ordered by the stored millisecond value.
                queryBuilder.orderRaw("T.'CREATION_DATE' ASC");
                pendingSamplesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so concurrent callers with
        // different project ids do not overwrite each other's parameter.
        Query query = pendingSamplesQuery.forCurrentThread();
        query.setParameter(0, projectId);
        return query.list();
    }

    public final void attachEntity(ColorSample entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(session);
    }

    public final void bindValues(DatabaseStatement stmt, ColorSample entity) {
        // Cleared first because null fields are skipped, which leaves their parameters NULL
        // instead of holding the previous row's value. A null id lets SQLite assign the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Date creationDate = entity.getCreationDate();
        if (creationDate != null) {
            // The Date is bound as milliseconds since the epoch, the same value readEntity passes
            // back to new Date.
            stmt.bindLong(2, creationDate.getTime());
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(3, notes);
        }
 
        Integer sampleType = entity.getSampleType();
        if (sampleType != null) {
            stmt.bindLong(4, sampleType);
        }
        // Always bound, because the column is NOT NULL and the getter returns an int.
        stmt.bindLong(5, entity.getDisplayMode());
 
        String capturePhotoFileName = entity.getCapturePhotoFileName();
        if (capturePhotoFileName != null) {
            stmt.bindString(6, capturePhotoFileName);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(7, projectId);
        }
    }

    public final void bindValues(SQLiteStatement stmt, ColorSample entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the platform
        // SQLiteStatement type, so change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Date creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindLong(2, creationDate.getTime());
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(3, notes);
        }
 
        Integer sampleType = entity.getSampleType();
        if (sampleType != null) {
            stmt.bindLong(4, sampleType);
        }
        stmt.bindLong(5, entity.getDisplayMode());
 
        String capturePhotoFileName = entity.getCapturePhotoFileName();
        if (capturePhotoFileName != null) {
            stmt.bindString(6, capturePhotoFileName);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(7, projectId);
        }
    }

}
