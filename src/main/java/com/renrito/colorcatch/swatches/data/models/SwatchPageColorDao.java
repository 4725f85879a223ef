/*
 * Maps SwatchColorJoin rows of SWATCH_PAGE_COLOR, each linking a swatch page id to a swatch color
 * id at a position, and offers two lookups over them. Column order in Properties is shared by
 * createTable, the bind methods (parameter index = ordinal + 1) and the cursor reads (offset +
 * ordinal). Each finder builds its query once under this object's lock and keeps it in a field. On
 * every call, the finder sets the query's single parameter to the id passed in. Position is the
 * only column required to be non-null, so it is always bound and always read without a null check.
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

/** DAO for table "SWATCH_PAGE_COLOR". */
public class SwatchPageColorDao extends AbstractDao<SwatchColorJoin, Long> {

    /**
     * Must match the quoted table name in createTable.
     */
    public static final String TABLENAME = "SWATCH_PAGE_COLOR";

    /** Properties of entity SwatchColorJoin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SwatchPageId = new Property(1, Long.class, "swatchPageId", false, "SWATCH_PAGE_ID");
        public final static Property SwatchColorId = new Property(2, Long.class, "swatchColorId", false, "SWATCH_COLOR_ID");
        /**
         * The column for this property is declared NOT NULL, unlike the two link ids.
         */
        public final static Property Position = new Property(3, Integer.class, "position", false, "POSITION");
    }

    /**
     * This is the session given to each SwatchColorJoin in attachPageColor.
     */
    public DaoSession daoSession;

    /**
     * Both fields stay null until the first call to their finder, and every later call reuses the
     * query built then.
     */
    public Query swatchColorQuery;
    public Query swatchPageQuery;

    public SwatchPageColorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because POSITION is NOT NULL, an insert without a position fails. SWATCH_PAGE_ID and
        // SWATCH_COLOR_ID may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SWATCH_PAGE_COLOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SWATCH_PAGE_ID\" INTEGER," + // 1: swatchPageId
                "\"SWATCH_COLOR_ID\" INTEGER," + // 2: swatchColorId
                "\"POSITION\" INTEGER NOT NULL );"); // 3: position
    }

    /** Binds the entity's values to the statement, in column order; null ids stay unbound. */
    public final void bindPageColorValues(DatabaseStatement stmt, SwatchColorJoin entity) {
        // Clearing drops values left from an earlier entity, so a null id here really binds as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long swatchPageId = entity.getSwatchPageId();
        if (swatchPageId != null) {
            stmt.bindLong(2, swatchPageId);
        }
 
        Long swatchColorId = entity.getSwatchColorId();
        if (swatchColorId != null) {
            stmt.bindLong(3, swatchColorId);
        }
        // Bound with no null check, so every row written gets the entity's position at parameter
        // 4.
        stmt.bindLong(4, entity.getPosition());
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, SwatchColorJoin entity) {
        bindPageColorValues(stmt, entity);
    }

    public Long getPageColorKey(SwatchColorJoin entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SwatchColorJoin entity) {
        return getPageColorKey(entity);
    }

    public boolean hasPageColorKey(SwatchColorJoin entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SwatchColorJoin entity) {
        return hasPageColorKey(entity);
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the page colors with the given swatch color id. */
    public List findBySwatchColorId(Long swatchColorId) {
        // The lock ensures the query is built only once when two threads call at the same time.
        // Without it, both could build a query and one would overwrite the field.
        synchronized (this) {
            if (swatchColorQuery == null) {
                QueryBuilder queryBuilder = queryBuilder();
                // The null passed to eq is only a placeholder. The real id is supplied as
                // parameter 0 on each call.
                queryBuilder.where(Properties.SwatchColorId.eq(null));
                swatchColorQuery = queryBuilder.build();
            }
        }
        // Each call takes forCurrentThread() from the shared query and sets parameter 0 on that.
        // For example, findBySwatchColorId(7L) lists the rows whose SWATCH_COLOR_ID is 7.
        Query query = swatchColorQuery.forCurrentThread();
        query.setParameter(0, swatchColorId);
        return query.list();
    }

    /** Returns the page colors with the given swatch page id, ordered by position. */
    public List findBySwatchPageId(Long swatchPageId) {
        synchronized (this) {
            if (swatchPageQuery == null) {
                QueryBuilder queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SwatchPageId.eq(null));
                // Colors of a page come back in ascending POSITION order. The raw text names the
                // column through the table alias T.
                queryBuilder.orderRaw("T.'POSITION' ASC");
                swatchPageQuery = queryBuilder.build();
            }
        }
        Query query = swatchPageQuery.forCurrentThread();
        query.setParameter(0, swatchPageId);
        return query.list();
    }

    public final void bindPageColorStatement(SQLiteStatement stmt, SwatchColorJoin entity) {
        // Binds the same values as bindPageColorValues, but on Android's SQLiteStatement. Keep
        // both methods in step with the column order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long swatchPageId = entity.getSwatchPageId();
        if (swatchPageId != null) {
            stmt.bindLong(2, swatchPageId);
        }
 
        Long swatchColorId = entity.getSwatchColorId();
        if (swatchColorId != null) {
            stmt.bindLong(3, swatchColorId);
        }
        stmt.bindLong(4, entity.getPosition());
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, SwatchColorJoin entity) {
        bindPageColorStatement(stmt, entity);
    }

    public final void attachPageColor(SwatchColorJoin entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public void attachEntity(SwatchColorJoin entity) {
        attachPageColor(entity);
    }

    /** @inheritdoc */
    @Override
    public SwatchColorJoin readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset. Position uses getInt without an isNull check, relying on
        // the NOT NULL constraint on POSITION.
        SwatchColorJoin entity = new SwatchColorJoin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // swatchPageId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // swatchColorId
            cursor.getInt(offset + 3) // position
        );
        return entity;
    }
     
    /** Reads the cursor's row starting at the offset into the given entity. */
    public void readPageColor(Cursor cursor, SwatchColorJoin entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSwatchPageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSwatchColorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // readPageColor overwrites all four fields of the given entity, including its id.
        entity.setPosition(cursor.getInt(offset + 3));
     }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SwatchColorJoin entity, int offset) {
        readPageColor(cursor, entity, offset);
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset is read, and NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public final Long setPageColorKey(SwatchColorJoin entity, long rowId) {
        // Stores rowId as the id and returns it boxed. For example, rowId 12 makes getId() return
        // 12L.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SwatchColorJoin entity, long rowId) {
        return setPageColorKey(entity, rowId);
    }

}
