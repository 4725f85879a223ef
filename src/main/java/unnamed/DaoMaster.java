/*
 * Master of the app database at schema version 7: creates and drops the fifteen tables, opens
 * sessions, and provides the open helpers. Written by hand in the form greenDAO generates it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import com.renrito.colorcatch.colordesign.data.models.ColorDao;
import com.renrito.colorcatch.colordesign.data.models.ColorSampleDao;
import com.renrito.colorcatch.harmonies.data.models.HarmonyColorDao;
import com.renrito.colorcatch.harmonies.data.models.HarmonyDao;
import com.renrito.colorcatch.prepaint.data.models.PrePaintAlbumDao;
import com.renrito.colorcatch.prepaint.data.models.PrePaintPhotoDao;
import com.renrito.colorcatch.projects.data.models.PhotoDao;
import com.renrito.colorcatch.projects.data.models.ProjectDao;
import com.renrito.colorcatch.swatches.data.models.SwatchColorDao;
import com.renrito.colorcatch.swatches.data.models.SwatchDao;
import com.renrito.colorcatch.swatches.data.models.SwatchPageColorDao;
import com.renrito.colorcatch.swatches.data.models.SwatchPageDao;
import com.renrito.colorcatch.textures.data.models.TextureDao;
import com.renrito.colorcatch.textures.data.models.TexturePageDao;
import com.renrito.colorcatch.textures.data.models.TextureSwatchDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DaoMaster extends AbstractDaoMaster {
    // Both open helpers pass this version on; opening an existing database with a lower stored
    // version runs onUpgrade, which in DevOpenHelper drops and recreates every table.
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO's createTable receives the flag; onCreate passes false because a new database
        // has no tables yet.
        ColorDao.createTable(db, ifNotExists);
        ColorSampleDao.createTable(db, ifNotExists);
        HarmonyDao.createTable(db, ifNotExists);
        HarmonyColorDao.createTable(db, ifNotExists);
        PrePaintAlbumDao.createTable(db, ifNotExists);
        PrePaintPhotoDao.createTable(db, ifNotExists);
        PhotoDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        SwatchDao.createTable(db, ifNotExists);
        SwatchColorDao.createTable(db, ifNotExists);
        SwatchPageDao.createTable(db, ifNotExists);
        SwatchPageColorDao.createTable(db, ifNotExists);
        TextureDao.createTable(db, ifNotExists);
        TexturePageDao.createTable(db, ifNotExists);
        TextureSwatchDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // This list must name the same fifteen tables as createAllTables and the constructor; a
        // table left out here keeps its old definition across a DevOpenHelper upgrade.
        String[] tables = {ColorDao.TABLENAME, ColorSampleDao.TABLENAME, HarmonyDao.TABLENAME, HarmonyColorDao.TABLENAME,
                PrePaintAlbumDao.TABLENAME, PrePaintPhotoDao.TABLENAME, PhotoDao.TABLENAME, ProjectDao.TABLENAME,
                SwatchDao.TABLENAME, SwatchColorDao.TABLENAME, SwatchPageDao.TABLENAME, SwatchPageColorDao.TABLENAME,
                TextureDao.TABLENAME, TexturePageDao.TABLENAME, TextureSwatchDao.TABLENAME};
        for (String table : tables) {
            // Names are double-quoted as SQL identifiers; with ifExists false, dropping a missing
            // table raises an SQLException and stops the loop.
            db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb creates or upgrades the database file as needed, which runs onCreate or
        // onUpgrade before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // The platform database is wrapped in greenDAO's StandardDatabase so that the Database
        // constructor below serves both.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass stores the schema version. Each registerDaoClass adds a DaoConfig to
        // daoConfigMap, which every new session receives, so a DAO left unregistered has no config
        // in any session.
        super(db, SCHEMA_VERSION);
        registerDaoClass((Class) ColorDao.class);
        registerDaoClass((Class) ColorSampleDao.class);
        registerDaoClass((Class) HarmonyDao.class);
        registerDaoClass((Class) HarmonyColorDao.class);
        registerDaoClass((Class) PrePaintAlbumDao.class);
        registerDaoClass((Class) PrePaintPhotoDao.class);
        registerDaoClass((Class) PhotoDao.class);
        registerDaoClass((Class) ProjectDao.class);
        registerDaoClass((Class) SwatchDao.class);
        registerDaoClass((Class) SwatchColorDao.class);
        registerDaoClass((Class) SwatchPageDao.class);
        registerDaoClass((Class) SwatchPageColorDao.class);
        registerDaoClass((Class) TextureDao.class);
        registerDaoClass((Class) TexturePageDao.class);
        registerDaoClass((Class) TextureSwatchDao.class);
    }

    public DaoSession newSession() {
        // With the Session identity scope, loading one key twice in a session gives the same
        // entity object; sessions share the database and configs but each has its own cache.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    // Lets the caller choose the identity scope, for example IdentityScopeType.None so that every
    // load builds a fresh object.
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a database file with no version yet, so the tables are
            // created without IF NOT EXISTS.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are used only in this log line; every upgrade, whatever
            // the versions, takes the same path.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true tolerates tables that an older schema lacked; onCreate
            // then rebuilds all fifteen tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
