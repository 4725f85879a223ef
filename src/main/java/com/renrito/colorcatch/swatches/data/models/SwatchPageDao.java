/*
 * Maps SwatchPage rows of the SWATCH_PAGE table, each tied to a swatch by SWATCH_ID. It answers
 * two lookups: the pages of a swatch in page-number order, and the pages linked to a color through
 * SwatchColorJoin rows. Properties fixes the column order, which createTable, the bind methods
 * (parameter index = ordinal + 1) and the cursor reads (offset + ordinal) all follow. The finder
 * queries are built under this object's lock, cached in fields, and given the caller's id as
 * parameter 0 on each call. Every column except _id accepts NULL, and null fields are written as
 * NULL and read back as null.
 */
package com.renrito.colorcatch.swatches.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.database.Database;
import unnamed.SwatchColorJoin;
import unnamed.SwatchPage;

/** DAO for table "SWATCH_PAGE". */
public class SwatchPageDao extends AbstractDao<SwatchPage, Long> {

    /**
     * Must match the quoted table name in createTable.
     */
    public static final String TABLENAME = "SWATCH_PAGE";

    /** Properties of entity SwatchPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NumberOfColors = new Property(1, Integer.class, "numberOfColors", false, "NUMBER_OF_COLORS");
        public final static Property PageNumber = new Property(2, Integer.class, "pageNumber", false, "PAGE_NUMBER");
        /**
         * SWATCH_ID is the column findBySwatchId filters on. Pages that share it belong to one
         * swatch.
         */
        public final static Property SwatchId = new Property(3, Long.class, "swatchId", false, "SWATCH_ID");
        public final static Property PageName = new Property(4, String.class, "pageName", false, "PAGE_NAME");
        public final static Property PageBackground = new Property(5, String.class, "pageBackground", false, "PAGE_BACKGROUND");
    }

    /**
     * This is the session given to each SwatchPage in attachSwatchPage.
     */
    public DaoSession daoSession;

    /**
     * Both fields stay null until the first call to their finder, and every later call reuses the
     * query built then.
     */
    public Query pagesByColorQuery;
    public Query swatchPagesQuery;

    public SwatchPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it for a NULL id. All other columns are
        // nullable, matching the null checks in the bind and read code.
        db.execSQL("CREATE TABLE " + constraint + "\"SWATCH_PAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NUMBER_OF_COLORS\" INTEGER," + // 1: numberOfColors
                "\"PAGE_NUMBER\" INTEGER," + // 2: pageNumber
                "\"SWATCH_ID\" INTEGER," + // 3: swatchId
                "\"PAGE_NAME\" TEXT," + // 4: pageName
                "\"PAGE_BACKGROUND\" TEXT);"); // 5: pageBackground
    }

    /** Binds the entity's non-null values to the statement, in column order. */
    public final void bindSwatchPageValues(DatabaseStatement stmt, SwatchPage entity) {
        // Clearing drops values bound for an earlier entity, so null fields bind as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Indexes are 1-based, so id binds at 1 and pageBackground (ordinal 5) binds at 6.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer numberOfColors = entity.getNumberOfColors();
        if (numberOfColors != null) {
            stmt.bindLong(2, numberOfColors);
        }
 
        Integer pageNumber = entity.getPageNumber();
        if (pageNumber != null) {
            stmt.bindLong(3, pageNumber);
        }
 
        Long swatchId = entity.getSwatchId();
        if (swatchId != null) {
            stmt.bindLong(4, swatchId);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(5, pageName);
        }
 
        String pageBackground = entity.getPageBackground();
        if (pageBackground != null) {
            stmt.bindString(6, pageBackground);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, SwatchPage entity) {
        bindSwatchPageValues(stmt, entity);
    }

    /**
     * Returns the id, or null either when the entity is null or when it has no id yet.
     */
    public Long getPageKey(SwatchPage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SwatchPage entity) {
        return getPageKey(entity);
    }

    public boolean hasPageKey(SwatchPage entity) {
        // Unlike getPageKey, a null entity here throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SwatchPage entity) {
        return hasPageKey(entity);
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the pages linked to the given swatch color through the page color table. */
    public List findBySwatchColorId(Long swatchColorId) {
        // The lock ensures only one thread builds and stores the query when two calls arrive at
        // the same time.
        synchronized (this) {
            if (pagesByColorQuery == null) {
                QueryBuilder queryBuilder = queryBuilder();
                // The query joins SwatchColorJoin rows through SwatchPageColorDao's SwatchPageId
                // property and filters them on SwatchColorId. The id passed on the first call is
                // built into the condition. Later calls supply their id only through parameter 0.
                queryBuilder.join(SwatchColorJoin.class, SwatchPageColorDao.Properties.SwatchPageId).where(SwatchPageColorDao.Properties.SwatchColorId.eq(swatchColorId));
                pagesByColorQuery = queryBuilder.build();
            }
        }
        // Each call takes forCurrentThread() from the shared query and sets parameter 0. For
        // example, findBySwatchColorId(7L) lists the pages with a join row whose SWATCH_COLOR_ID
        // is 7.
        Query query = pagesByColorQuery.forCurrentThread();
        query.setParameter(0, swatchColorId);
        return query.list();
    }

    /** Returns the pages of the given swatch, ordered by page number. */
    public List findBySwatchId(Long swatchId) {
        synchronized (this) {
            if (swatchPagesQuery == null) {
                QueryBuilder queryBuilder = queryBuilder();
                // The null passed to eq is a placeholder, replaced on each call by the swatchId
                // given as parameter 0.
                queryBuilder.where(Properties.SwatchId.eq(null));
                // Pages come back in ascending PAGE_NUMBER order. The raw text reaches the column
                // through the table alias T.
                queryBuilder.orderRaw("T.'PAGE_NUMBER' ASC");
                swatchPagesQuery = queryBuilder.build();
            }
        }
        Query query = swatchPagesQuery.forCurrentThread();
        query.setParameter(0, swatchId);
        return query.list();
    }

    public final void bindSwatchPageStatement(SQLiteStatement stmt, SwatchPage entity) {
        // Binds the same values as bindSwatchPageValues, but on Android's SQLiteStatement. A
        // column change must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer numberOfColors = entity.getNumberOfColors();
        if (numberOfColors != null) {
            stmt.bindLong(2, numberOfColors);
        }
 
        Integer pageNumber = entity.getPageNumber();
        if (pageNumber != null) {
            stmt.bindLong(3, pageNumber);
        }
 
        Long swatchId = entity.getSwatchId();
        if (swatchId != null) {
            stmt.bindLong(4, swatchId);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(5, pageName);
        }
 
        String pageBackground = entity.getPageBackground();
        if (pageBackground != null) {
            stmt.bindString(6, pageBackground);
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, SwatchPage entity) {
        bindSwatchPageStatement(stmt, entity);
    }

    public final void attachSwatchPage(SwatchPage entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public void attachEntity(SwatchPage entity) {
        attachSwatchPage(entity);
    }

    /** @inheritdoc */
    @Override
    public SwatchPage readEntity(Cursor cursor, int offset) {
        // Reads six columns starting at offset. For example, with offset 4, id is column 4 and
        // pageBackground is column 9.
        SwatchPage entity = new SwatchPage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // numberOfColors
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // pageNumber
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // swatchId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pageName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // pageBackground
        );
        return entity;
    }
     
    /** Reads the cursor's row starting at the offset into the given entity. */
    public void readSwatchPage(Cursor cursor, SwatchPage entity, int offset) {
        // readSwatchPage overwrites every field, including id, so NULL columns replace earlier
        // values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumberOfColors(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPageNumber(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSwatchId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPageName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPageBackground(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SwatchPage entity, int offset) {
        readSwatchPage(cursor, entity, offset);
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public final Long setPageKey(SwatchPage entity, long rowId) {
        // Stores rowId as the page's id and returns it boxed. For example, rowId 3 leaves getId()
        // returning 3L.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SwatchPage entity, long rowId) {
        return setPageKey(entity, rowId);
    }

}
