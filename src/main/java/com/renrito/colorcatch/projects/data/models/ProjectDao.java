/*
 * Maps Project entities to and from the PROJECT table in SQLite. The same sixteen-column order
 * appears in four places: the createTable statement, the Properties entries, the 1-based bind
 * indexes in bindValues and bindSqliteValues, and the 0-based cursor offsets in the two readEntity methods.
 * A column can only be added or moved by changing all four together. Each untyped override
 * casts its Object argument to Project and delegates to a typed method. The daoSession saved by
 * the constructor is handed to every entity in attachEntity, which gives a Project access to its
 * related rows.
 */
package com.renrito.colorcatch.projects.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

public class ProjectDao extends AbstractDao<Project, Long> {

    /**
     * Must match the quoted table name in createTable; the two strings are kept separately and
     * have to change together.
     */
    public static final String TABLENAME = "PROJECT";

    /**
     * Saved so attachEntity can give every Project the same session that was passed to super.
     */
    public DaoSession daoSession;

    /**
     * One entry per column, in table order.
     */
    public static class Properties {
        /**
         * The leading number of each entry equals the column's position in createTable and its
         * cursor offset in the two readEntity methods. Id is the only entry that passes true, and it maps to
         * the "_id" column, while every other entry maps to an upper-case column name.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property CreationDate = new Property(2, Date.class, "creationDate", false, "CREATION_DATE");
        public static final Property ModificationDate = new Property(3, Date.class, "modificationDate", false, "MODIFICATION_DATE");
        public static final Property ContactIdentifier = new Property(4, Long.class, "contactIdentifier", false, "CONTACT_IDENTIFIER");
        public static final Property LocationStreet1 = new Property(5, String.class, "locationStreet1", false, "LOCATION_STREET1");
        public static final Property LocationStreet2 = new Property(6, String.class, "locationStreet2", false, "LOCATION_STREET2");
        public static final Property LocationCP = new Property(7, String.class, "locationCP", false, "LOCATION_CP");
        public static final Property LocationCity = new Property(8, String.class, "locationCity", false, "LOCATION_CITY");
        public static final Property LocationState = new Property(9, String.class, "locationState", false, "LOCATION_STATE");
        public static final Property LocationCountry = new Property(10, String.class, "locationCountry", false, "LOCATION_COUNTRY");
        /**
         * Latitude and longitude are the only Double properties; they map to the REAL columns and
         * are bound with bindDouble.
         */
        public static final Property LocationLatitude = new Property(11, Double.class, "locationLatitude", false, "LOCATION_LATITUDE");
        public static final Property LocationLongitude = new Property(12, Double.class, "locationLongitude", false, "LOCATION_LONGITUDE");
        public static final Property Notes = new Property(13, String.class, "notes", false, "NOTES");
        public static final Property VoiceNoteFileName = new Property(14, String.class, "voiceNoteFileName", false, "VOICE_NOTE_FILE_NAME");
        public static final Property ProjectUUID = new Property(15, String.class, "projectUUID", false, "PROJECT_UUID");
    }

    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "PROJECT", so running
     * it again is harmless. With false, SQLite rejects it when the table already exists.
     */
    public static void createTable(final Database db, final boolean ifNotExists) {
        final String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both dates are INTEGER because bindValues stores Date.getTime() milliseconds. "_id" is
        // INTEGER PRIMARY KEY, which makes it the SQLite rowid, so an insert that leaves it NULL
        // gets a new id assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CREATION_DATE\" INTEGER," + // 2: creationDate
                "\"MODIFICATION_DATE\" INTEGER," + // 3: modificationDate
                "\"CONTACT_IDENTIFIER\" INTEGER," + // 4: contactIdentifier
                "\"LOCATION_STREET1\" TEXT," + // 5: locationStreet1
                "\"LOCATION_STREET2\" TEXT," + // 6: locationStreet2
                "\"LOCATION_CP\" TEXT," + // 7: locationCP
                "\"LOCATION_CITY\" TEXT," + // 8: locationCity
                "\"LOCATION_STATE\" TEXT," + // 9: locationState
                "\"LOCATION_COUNTRY\" TEXT," + // 10: locationCountry
                "\"LOCATION_LATITUDE\" REAL," + // 11: locationLatitude
                "\"LOCATION_LONGITUDE\" REAL," + // 12: locationLongitude
                "\"NOTES\" TEXT," + // 13: notes
                "\"VOICE_NOTE_FILE_NAME\" TEXT," + // 14: voiceNoteFileName
                "\"PROJECT_UUID\" TEXT);"); // 15: projectUUID
    }

    /**
     * Copies all sixteen fields into stmt at indexes one above their column positions, skipping
     * every null field so that parameter stays unbound.
     */
    public final void bindValues(final DatabaseStatement stmt, final Project entity) {
        // Clearing first matters because null fields are skipped. Without it, a reused statement
        // would keep the value bound for the previous entity at that index.
        stmt.clearBindings();

        // A new project has a null id, so index 1 stays unbound and the insert lets SQLite choose
        // the rowid.
        Long id = (Long) entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Date creationDate = entity.getCreationDate();
        if (creationDate != null) {
            // Dates are stored as epoch milliseconds; a date 1000 ms after the epoch binds the
            // value 1000, and readEntity turns it back with new Date(1000).
            stmt.bindLong(3, creationDate.getTime());
        }

        Date modificationDate = entity.getModificationDate();
        if (modificationDate != null) {
            stmt.bindLong(4, modificationDate.getTime());
        }

        Long contactIdentifier = entity.getContactIdentifier();
        if (contactIdentifier != null) {
            stmt.bindLong(5, contactIdentifier);
        }

        String locationStreet1 = entity.getLocationStreet1();
        if (locationStreet1 != null) {
            stmt.bindString(6, locationStreet1);
        }

        String locationStreet2 = entity.getLocationStreet2();
        if (locationStreet2 != null) {
            stmt.bindString(7, locationStreet2);
        }

        String locationCP = entity.getLocationCP();
        if (locationCP != null) {
            stmt.bindString(8, locationCP);
        }

        String locationCity = entity.getLocationCity();
        if (locationCity != null) {
            stmt.bindString(9, locationCity);
        }

        String locationState = entity.getLocationState();
        if (locationState != null) {
            stmt.bindString(10, locationState);
        }

        String locationCountry = entity.getLocationCountry();
        if (locationCountry != null) {
            stmt.bindString(11, locationCountry);
        }

        Double locationLatitude = entity.getLocationLatitude();
        if (locationLatitude != null) {
            stmt.bindDouble(12, locationLatitude);
        }

        Double locationLongitude = entity.getLocationLongitude();
        if (locationLongitude != null) {
            stmt.bindDouble(13, locationLongitude);
        }

        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(14, notes);
        }

        String voiceNoteFileName = entity.getVoiceNoteFileName();
        if (voiceNoteFileName != null) {
            stmt.bindString(15, voiceNoteFileName);
        }

        String projectUUID = entity.getProjectUUID();
        if (projectUUID != null) {
            // Index 16 is the last parameter and holds column 15, PROJECT_UUID.
            stmt.bindString(16, projectUUID);
        }
    }

    /**
     * Same mapping as bindValues, but for Android's SQLiteStatement; the two bodies must stay
     * identical in index and null handling.
     */
    public final void bindSqliteValues(final SQLiteStatement stmt, final Project entity) {
        // On an Android SQLiteStatement, cleared parameters count as NULL, so every skipped field
        // is written as NULL.
        stmt.clearBindings();

        Long id = (Long) entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Date creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindLong(3, creationDate.getTime());
        }

        Date modificationDate = entity.getModificationDate();
        if (modificationDate != null) {
            stmt.bindLong(4, modificationDate.getTime());
        }

        Long contactIdentifier = entity.getContactIdentifier();
        if (contactIdentifier != null) {
            stmt.bindLong(5, contactIdentifier);
        }

        String locationStreet1 = entity.getLocationStreet1();
        if (locationStreet1 != null) {
            stmt.bindString(6, locationStreet1);
        }

        String locationStreet2 = entity.getLocationStreet2();
        if (locationStreet2 != null) {
            stmt.bindString(7, locationStreet2);
        }

        String locationCP = entity.getLocationCP();
        if (locationCP != null) {
            stmt.bindString(8, locationCP);
        }

        String locationCity = entity.getLocationCity();
        if (locationCity != null) {
            stmt.bindString(9, locationCity);
        }

        String locationState = entity.getLocationState();
        if (locationState != null) {
            stmt.bindString(10, locationState);
        }

        String locationCountry = entity.getLocationCountry();
        if (locationCountry != null) {
            stmt.bindString(11, locationCountry);
        }

        Double locationLatitude = entity.getLocationLatitude();
        if (locationLatitude != null) {
            stmt.bindDouble(12, locationLatitude);
        }

        Double locationLongitude = entity.getLocationLongitude();
        if (locationLongitude != null) {
            stmt.bindDouble(13, locationLongitude);
        }

        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(14, notes);
        }

        String voiceNoteFileName = entity.getVoiceNoteFileName();
        if (voiceNoteFileName != null) {
            stmt.bindString(15, voiceNoteFileName);
        }

        String projectUUID = entity.getProjectUUID();
        if (projectUUID != null) {
            stmt.bindString(16, projectUUID);
        }
    }

    /**
     * Typed entry point for the SQLiteStatement variant; delegates to bindSqliteValues.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, Project entity) {
        bindSqliteValues(stmt, entity);
    }

    /**
     * Runs the superclass step first and then gives the entity the saved session. After this, the
     * entity's relation getters, update, touch and delete stop throwing DaoException.
     */
    public final void attachEntity(final Project entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /**
     * Returns null for a null entity, and also for an entity that has not been inserted yet.
     */
    public Long getKey(final Project entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Unlike getKey, the entity must be non-null. Returns true once an id has been set, by
     * updateKeyAfterInsert, readEntity or the full constructor.
     */
    public boolean hasKey(final Project entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new Project from the row, starting at column offset. With offset 3, for example, id
     * comes from cursor column 3 and projectUUID from column 18. This lets the columns follow
     * other columns in the same row.
     */
    @Override
    public Project readEntity(final Cursor cursor, final int offset) {
        // getLong cannot return null, so the isNull check is what keeps a NULL column as null
        // instead of a number.
        Long id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        String name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // Reverses the millisecond storage used in bindValues.
        Date creationDate = cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2));
        Date modificationDate = cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3));
        Long contactIdentifier = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        String locationStreet1 = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        String locationStreet2 = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        String locationCP = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        String locationCity = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        String locationState = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        String locationCountry = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        Double locationLatitude = cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11);
        Double locationLongitude = cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12);
        String notes = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        String voiceNoteFileName = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        String projectUUID = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        // Uses the sixteen-argument constructor, so the no-argument constructor's default dates
        // and UUID are never applied: NULL columns stay null. The new entity is not attached here.
        Project entity = new Project(
                id, name, creationDate, modificationDate, contactIdentifier,
                locationStreet1, locationStreet2, locationCP, locationCity,
                locationState, locationCountry, locationLatitude, locationLongitude,
                notes, voiceNoteFileName, projectUUID
        );
        return entity;
    }

    /**
     * Overwrites an existing entity in place with the row at offset, using the same
     * column-to-field order as readEntity(Cursor, int).
     */
    public void readEntity(final Cursor cursor, final Project entity, final int offset) {
        // The id is overwritten too, so the entity takes on the identity of the row it was read
        // from.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreationDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setModificationDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setContactIdentifier(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLocationStreet1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocationStreet2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocationCP(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocationCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocationState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocationCountry(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocationLatitude(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setLocationLongitude(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setNotes(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVoiceNoteFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProjectUUID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * Reads only the key column at offset, null when it is NULL, without building an entity.
     */
    @Override
    public Long readKey(final Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Stores the rowId SQLite returned for the insert as the entity's id and returns it boxed.
     * After an insert that returned 42, getId() gives 42 and isNew() turns false.
     */
    public final Long updateKeyAfterInsert(final Project entity, final long rowId) {
        entity.setId(rowId);
        return rowId;
    }

}
