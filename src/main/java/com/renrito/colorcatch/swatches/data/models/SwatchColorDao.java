/*
 * Maps SwatchColor objects to rows of the SWATCH_COLOR table and back, building on the generic
 * AbstractDao base class it extends. Each of the 28 columns has one position, and four places use
 * it: the Properties ordinals, the CREATE TABLE column order, the cursor offsets in readEntity
 * and, plus one, the parameter indexes in bindValues. Because of this, those four places must
 * change together. Writes go through bindValues and reads through readEntity, and
 * updateKeyAfterInsert writes a new row's key back into the entity. Two finder methods each build
 * and cache a query on first use, guarded by the DAO's own lock, then run a copy per call with the
 * caller's id bound.
 */
package com.renrito.colorcatch.swatches.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.database.Database;
import unnamed.SwatchColorJoin;

/**
 * DAO for table "SWATCH_COLOR".
*/
public class SwatchColorDao extends AbstractDao<SwatchColor, Long> {

    /**
     * The session passed to the constructor. It is handed to every entity in attachEntity, and the
     * same object is also given to the base class.
     */
    public DaoSession session;
    /**
     * Cached template for loadColorsForSwatch. It is null until first use, is then built under the
     * DAO's lock, and is never rebuilt after that.
     */
    public Query swatchQuery;
    /**
     * Cached template for loadColorsForPage. Like swatchQuery, it is built on first use and kept
     * for the lifetime of this DAO.
     */
    public Query pageQuery;

    /**
     * A null id means the row has no key yet, so the entity counts as new. After an insert,
     * updateKeyAfterInsert fills in the id and this check turns true.
     */
    @Override
    public boolean hasKey(SwatchColor entity) {
        return entity.getId() != null;
    }

    /**
     * This is the same name that createTable quotes in its SQL, so both must change together if
     * the table is renamed.
     */
    public static final String TABLENAME = "SWATCH_COLOR";

    /**
     * Returns null both for a null entity and for an entity whose id is not yet assigned, so a
     * caller cannot tell these two cases apart from the result.
     */
    @Override
    public Long getKey(SwatchColor entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity SwatchColor.<br/>
     * Can be used for QueryBuilder where conditions.<br/>
     */
    public static class Properties {

        /**
         * The first argument is the column's position, which is shared with createTable and with
         * the readEntity offsets; the bind index is one higher. The boolean is true only here,
         * matching the PRIMARY KEY column "_id". The last argument is the column name used in SQL.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Name2 = new Property(2, String.class, "name2", false, "NAME2");
        public static final Property SR = new Property(3, Integer.class, "sR", false, "S_R");
        public static final Property SG = new Property(4, Integer.class, "sG", false, "S_G");
        public static final Property SB = new Property(5, Integer.class, "sB", false, "S_B");
        public static final Property NanoR = new Property(6, Double.class, "nanoR", false, "NANO_R");
        public static final Property NanoG = new Property(7, Double.class, "nanoG", false, "NANO_G");
        public static final Property NanoB = new Property(8, Double.class, "nanoB", false, "NANO_B");
        public static final Property Nano2R = new Property(9, Double.class, "nano2R", false, "NANO2_R");
        public static final Property Nano2G = new Property(10, Double.class, "nano2G", false, "NANO2_G");
        public static final Property Nano2B = new Property(11, Double.class, "nano2B", false, "NANO2_B");
        public static final Property Nano3R = new Property(12, Double.class, "nano3R", false, "NANO3_R");
        public static final Property Nano3G = new Property(13, Double.class, "nano3G", false, "NANO3_G");
        public static final Property Nano3B = new Property(14, Double.class, "nano3B", false, "NANO3_B");
        public static final Property CmykC = new Property(15, Integer.class, "cmykC", false, "CMYK_C");
        public static final Property CmykM = new Property(16, Integer.class, "cmykM", false, "CMYK_M");
        public static final Property CmykY = new Property(17, Integer.class, "cmykY", false, "CMYK_Y");
        public static final Property CmykK = new Property(18, Integer.class, "cmykK", false, "CMYK_K");
        public static final Property LabL = new Property(19, Double.class, "labL", false, "LAB_L");
        public static final Property LabA = new Property(20, Double.class, "labA", false, "LAB_A");
        public static final Property LabB = new Property(21, Double.class, "labB", false, "LAB_B");
        public static final Property Reflectance = new Property(22, Integer.class, "reflectance", false, "REFLECTANCE");
        public static final Property NameForSearch = new Property(23, String.class, "nameForSearch", false, "NAME_FOR_SEARCH");
        public static final Property Name2ForSearch = new Property(24, String.class, "name2ForSearch", false, "NAME2_FOR_SEARCH");
        public static final Property ColorImageFileName = new Property(25, String.class, "colorImageFileName", false, "COLOR_IMAGE_FILE_NAME");
        /**
         * Position 26 traced through the code: it is column SWATCH_ID, statement parameter 27 in
         * bindValues, and cursor column offset + 26 in readEntity. loadColorsForSwatch filters on
         * this property.
         */
        public static final Property SwatchId = new Property(26, Long.class, "swatchId", false, "SWATCH_ID");
        public static final Property IsActive = new Property(27, Integer.class, "isActive", false, "IS_ACTIVE");
    }


    /**
     * The session is stored here as well as passed to super, because attachEntity needs it
     * directly.
     */
    public SwatchColorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "SWATCH_COLOR"
        // (...), which does nothing when the table already exists. With false, an existing table
        // makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are declared in Properties ordinal order. "_id" is declared INTEGER PRIMARY
        // KEY, which in SQLite makes it the rowid. Inserting a row with no id bound therefore lets
        // SQLite assign one, and that value is later passed to updateKeyAfterInsert.
        db.execSQL("CREATE TABLE " + constraint + "\"SWATCH_COLOR\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAME2\" TEXT," + // 2: name2
                "\"S_R\" INTEGER," + // 3: sR
                "\"S_G\" INTEGER," + // 4: sG
                "\"S_B\" INTEGER," + // 5: sB
                "\"NANO_R\" REAL," + // 6: nanoR
                "\"NANO_G\" REAL," + // 7: nanoG
                "\"NANO_B\" REAL," + // 8: nanoB
                "\"NANO2_R\" REAL," + // 9: nano2R
                "\"NANO2_G\" REAL," + // 10: nano2G
                "\"NANO2_B\" REAL," + // 11: nano2B
                "\"NANO3_R\" REAL," + // 12: nano3R
                "\"NANO3_G\" REAL," + // 13: nano3G
                "\"NANO3_B\" REAL," + // 14: nano3B
                "\"CMYK_C\" INTEGER," + // 15: cmykC
                "\"CMYK_M\" INTEGER," + // 16: cmykM
                "\"CMYK_Y\" INTEGER," + // 17: cmykY
                "\"CMYK_K\" INTEGER," + // 18: cmykK
                "\"LAB_L\" REAL," + // 19: labL
                "\"LAB_A\" REAL," + // 20: labA
                "\"LAB_B\" REAL," + // 21: labB
                "\"REFLECTANCE\" INTEGER," + // 22: reflectance
                "\"NAME_FOR_SEARCH\" TEXT," + // 23: nameForSearch
                "\"NAME2_FOR_SEARCH\" TEXT," + // 24: name2ForSearch
                "\"COLOR_IMAGE_FILE_NAME\" TEXT," + // 25: colorImageFileName
                "\"SWATCH_ID\" INTEGER," + // 26: swatchId
                "\"IS_ACTIVE\" INTEGER);"); // 27: isActive
    }

    /**
     * Binds the entity's fields into an insert or update statement by 1-based parameter index,
     * which is the Properties ordinal plus one; for example, sR at ordinal 3 goes to parameter 4.
     * Null fields are skipped, so their parameters stay unbound and SQLite stores NULL for them.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SwatchColor entity) {
        // Clearing first is what makes skipped null fields come out as NULL when a statement is
        // reused. Without it, a value bound for the previous entity would stay in that slot and be
        // written into this row.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which for the INTEGER PRIMARY KEY column lets
        // SQLite choose the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name2 = entity.getName2();
        if (name2 != null) {
            stmt.bindString(3, name2);
        }
 
        // Integer columns are bound with bindLong, which widens the int; readEntity reads them
        // back with getInt.
        Integer sR = entity.getSR();
        if (sR != null) {
            stmt.bindLong(4, sR);
        }
 
        Integer sG = entity.getSG();
        if (sG != null) {
            stmt.bindLong(5, sG);
        }
 
        Integer sB = entity.getSB();
        if (sB != null) {
            stmt.bindLong(6, sB);
        }
 
        Double nanoR = entity.getNanoR();
        if (nanoR != null) {
            stmt.bindDouble(7, nanoR);
        }
 
        Double nanoG = entity.getNanoG();
        if (nanoG != null) {
            stmt.bindDouble(8, nanoG);
        }
 
        Double nanoB = entity.getNanoB();
        if (nanoB != null) {
            stmt.bindDouble(9, nanoB);
        }
 
        Double nano2R = entity.getNano2R();
        if (nano2R != null) {
            stmt.bindDouble(10, nano2R);
        }
 
        Double nano2G = entity.getNano2G();
        if (nano2G != null) {
            stmt.bindDouble(11, nano2G);
        }
 
        Double nano2B = entity.getNano2B();
        if (nano2B != null) {
            stmt.bindDouble(12, nano2B);
        }
 
        Double nano3R = entity.getNano3R();
        if (nano3R != null) {
            stmt.bindDouble(13, nano3R);
        }
 
        Double nano3G = entity.getNano3G();
        if (nano3G != null) {
            stmt.bindDouble(14, nano3G);
        }
 
        Double nano3B = entity.getNano3B();
        if (nano3B != null) {
            stmt.bindDouble(15, nano3B);
        }
 
        Integer cmykC = entity.getCmykC();
        if (cmykC != null) {
            stmt.bindLong(16, cmykC);
        }
 
        Integer cmykM = entity.getCmykM();
        if (cmykM != null) {
            stmt.bindLong(17, cmykM);
        }
 
        Integer cmykY = entity.getCmykY();
        if (cmykY != null) {
            stmt.bindLong(18, cmykY);
        }
 
        Integer cmykK = entity.getCmykK();
        if (cmykK != null) {
            stmt.bindLong(19, cmykK);
        }
 
        Double labL = entity.getLabL();
        if (labL != null) {
            stmt.bindDouble(20, labL);
        }
 
        Double labA = entity.getLabA();
        if (labA != null) {
            stmt.bindDouble(21, labA);
        }
 
        Double labB = entity.getLabB();
        if (labB != null) {
            stmt.bindDouble(22, labB);
        }
 
        Integer reflectance = entity.getReflectance();
        if (reflectance != null) {
            stmt.bindLong(23, reflectance);
        }
 
        String nameForSearch = entity.getNameForSearch();
        if (nameForSearch != null) {
            stmt.bindString(24, nameForSearch);
        }
 
        String name2ForSearch = entity.getName2ForSearch();
        if (name2ForSearch != null) {
            stmt.bindString(25, name2ForSearch);
        }
 
        String colorImageFileName = entity.getColorImageFileName();
        if (colorImageFileName != null) {
            stmt.bindString(26, colorImageFileName);
        }
 
        // Unlike every other column, swatchId is bound without a null check, so the entity must
        // carry a swatch id before it is written through this method.
        stmt.bindLong(27, entity.getSwatchId());
 
        Integer isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(28, isActive);
        }
    }

    /**
     * Uses the same mapping as the DatabaseStatement overload, but against the platform
     * SQLiteStatement. Both overloads must keep identical indexes and null handling, or the same
     * entity would be stored differently depending on which statement type is used.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SwatchColor entity) {
        // Cleared for the same reason as in the other overload: a reused statement must not carry
        // a previous entity's values into the slots skipped below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name2 = entity.getName2();
        if (name2 != null) {
            stmt.bindString(3, name2);
        }
 
        Integer sR = entity.getSR();
        if (sR != null) {
            stmt.bindLong(4, sR);
        }
 
        Integer sG = entity.getSG();
        if (sG != null) {
            stmt.bindLong(5, sG);
        }
 
        Integer sB = entity.getSB();
        if (sB != null) {
            stmt.bindLong(6, sB);
        }
 
        Double nanoR = entity.getNanoR();
        if (nanoR != null) {
            stmt.bindDouble(7, nanoR);
        }
 
        Double nanoG = entity.getNanoG();
        if (nanoG != null) {
            stmt.bindDouble(8, nanoG);
        }
 
        Double nanoB = entity.getNanoB();
        if (nanoB != null) {
            stmt.bindDouble(9, nanoB);
        }
 
        Double nano2R = entity.getNano2R();
        if (nano2R != null) {
            stmt.bindDouble(10, nano2R);
        }
 
        Double nano2G = entity.getNano2G();
        if (nano2G != null) {
            stmt.bindDouble(11, nano2G);
        }
 
        Double nano2B = entity.getNano2B();
        if (nano2B != null) {
            stmt.bindDouble(12, nano2B);
        }
 
        Double nano3R = entity.getNano3R();
        if (nano3R != null) {
            stmt.bindDouble(13, nano3R);
        }
 
        Double nano3G = entity.getNano3G();
        if (nano3G != null) {
            stmt.bindDouble(14, nano3G);
        }
 
        Double nano3B = entity.getNano3B();
        if (nano3B != null) {
            stmt.bindDouble(15, nano3B);
        }
 
        Integer cmykC = entity.getCmykC();
        if (cmykC != null) {
            stmt.bindLong(16, cmykC);
        }
 
        Integer cmykM = entity.getCmykM();
        if (cmykM != null) {
            stmt.bindLong(17, cmykM);
        }
 
        Integer cmykY = entity.getCmykY();
        if (cmykY != null) {
            stmt.bindLong(18, cmykY);
        }
 
        Integer cmykK = entity.getCmykK();
        if (cmykK != null) {
            stmt.bindLong(19, cmykK);
        }
 
        Double labL = entity.getLabL();
        if (labL != null) {
            stmt.bindDouble(20, labL);
        }
 
        Double labA = entity.getLabA();
        if (labA != null) {
            stmt.bindDouble(21, labA);
        }
 
        Double labB = entity.getLabB();
        if (labB != null) {
            stmt.bindDouble(22, labB);
        }
 
        Integer reflectance = entity.getReflectance();
        if (reflectance != null) {
            stmt.bindLong(23, reflectance);
        }
 
        String nameForSearch = entity.getNameForSearch();
        if (nameForSearch != null) {
            stmt.bindString(24, nameForSearch);
        }
 
        String name2ForSearch = entity.getName2ForSearch();
        if (name2ForSearch != null) {
            stmt.bindString(25, name2ForSearch);
        }
 
        String colorImageFileName = entity.getColorImageFileName();
        if (colorImageFileName != null) {
            stmt.bindString(26, colorImageFileName);
        }
 
        // swatchId is bound unconditionally here as well, so a SwatchColor written through either
        // overload needs a non-null swatch id.
        stmt.bindLong(27, entity.getSwatchId());
 
        Integer isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(28, isActive);
        }
    }

    /**
     * Runs the base class's handling first, then gives the entity the session stored in the
     * constructor.
     */
    @Override
    public final void attachEntity(SwatchColor entity) {
        super.attachEntity(entity);
        entity.attach(session);
    }

    /**
     * Builds a new entity from the row the cursor is on, starting at column offset. This lets the
     * same code read the table's columns when they come after other columns in a wider row. Each
     * column is checked with isNull first, so SQL NULL becomes a Java null instead of the 0 or 0.0
     * that getInt, getLong or getDouble would return.
     */
    @Override
    public SwatchColor readEntity(Cursor cursor, int offset) {
        // The argument order must match the SwatchColor constructor's parameter order and the
        // column order. For example, with offset 0 the value in cursor column 22 becomes
        // reflectance.
        SwatchColor entity = new SwatchColor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name2
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sR
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sG
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sB
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // nanoR
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // nanoG
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // nanoB
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // nano2R
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // nano2G
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // nano2B
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // nano3R
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // nano3G
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // nano3B
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // cmykC
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // cmykM
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // cmykY
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // cmykK
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // labL
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // labA
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // labB
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // reflectance
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // nameForSearch
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // name2ForSearch
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // colorImageFileName
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // swatchId
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27) // isActive
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the current row, using the same offsets
     * as the constructor-based readEntity. A field whose column is NULL is set to null rather than
     * left unchanged.
     */
    @Override
    public void readEntity(Cursor cursor, SwatchColor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSR(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSG(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSB(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setNanoR(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setNanoG(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setNanoB(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setNano2R(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setNano2G(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setNano2B(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setNano3R(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setNano3G(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setNano3B(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setCmykC(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setCmykM(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setCmykY(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setCmykK(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setLabL(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setLabA(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setLabB(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setReflectance(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setNameForSearch(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setName2ForSearch(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setColorImageFileName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSwatchId(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setIsActive(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
     }
    
    /**
     * Receives the rowid returned by the insert and stores it as the entity's id, so hasKey then
     * returns true and getKey returns the new key. The same value is returned to the caller.
     */
    @Override
    public final Long updateKeyAfterInsert(SwatchColor entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the key column at offset, which is the first of the entity's columns, without
     * building an entity; a NULL value gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Returns every row whose SWATCH_ID equals swatchId, as a list in whatever order the query
     * produces.
     */
    public List<SwatchColor> loadColorsForSwatch(Long swatchId) {
        // The lock guards only the one-time build of the template, so two threads calling at once
        // do not both build it; the query itself runs outside the lock.
        synchronized (this) {
            if (swatchQuery == null) {
                QueryBuilder<SwatchColor> queryBuilder = queryBuilder();
                // eq(null) creates a placeholder parameter at index 0 so the built query can be
                // reused; the real value is set on each call below.
                queryBuilder.where(Properties.SwatchId.eq(null));
                swatchQuery = queryBuilder.build();
            }
        }
        // Each call works on its own copy, and the parameter is set on that copy rather than on
        // the cached swatchQuery that other callers share.
        Query<SwatchColor> query = swatchQuery.forCurrentThread();
        // Index 0 refers to the single placeholder from the where clause above. Passing a null
        // swatchId binds null into that comparison.
        query.setParameter(0, swatchId);
        return query.list();
    }

    /**
     * Returns the colors linked to a page. SwatchColor rows are joined to the SwatchColorJoin
     * entity on SwatchPageColorDao.Properties.SwatchColorId, and only rows whose SwatchPageId
     * matches are kept.
     */
    public List<SwatchColor> loadColorsForPage(Long pageId) {
        synchronized (this) {
            if (pageQuery == null) {
                QueryBuilder<SwatchColor> queryBuilder = queryBuilder();
                // The pageId from the first call is written into the template's condition, and the
                // template is then cached. Later calls rely on setParameter below to replace that
                // value with their own pageId.
                queryBuilder.join(SwatchColorJoin.class, SwatchPageColorDao.Properties.SwatchColorId)
                        .where(SwatchPageColorDao.Properties.SwatchPageId.eq(pageId));
                pageQuery = queryBuilder.build();
            }
        }
        // As in loadColorsForSwatch, each call gets its own copy, so the parameter set next
        // applies only to this call.
        Query<SwatchColor> query = pageQuery.forCurrentThread();
        // Parameter 0 is the SwatchPageId condition from the join, so the list reflects the pageId
        // given here, not the one the template was built with.
        query.setParameter(0, pageId);
        return query.list();
    }

}
