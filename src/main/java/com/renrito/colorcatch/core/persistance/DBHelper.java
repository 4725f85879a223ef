/*
 * Provides the app database. On first run it decrypts a bundled database asset and writes it into
 * the app's databases directory. Afterwards it opens the database lazily through MyOpenHelper and
 * hands out DAO sessions. Each DBHelper instance caches its own opened database and session. The
 * status constants below are the values of a shared preference key that the data migrations read,
 * and a fresh copy marks that key as done.
 */
package com.renrito.colorcatch.core.persistance;

import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.nipponpaintcolourcreations.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import unnamed.AppLogger;
import unnamed.AssetUtils;
import unnamed.CipherUtils;
import unnamed.DaoMaster;
import unnamed.DaoSession;

import org.greenrobot.greendao.DbUtils;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class DBHelper {

    private static final String TAG = "DBHelper";
    private static final String DB_NAME = "colorcatch-db";
    public static final String DB_UPDATE_FOR_NAME_SEARCH = "name_search_database_update";
    /**
     * Status values for the name-search preference: -1 while the rebuild runs, 0 while it is still
     * to do, and 1 once it has finished.
     */
    public static final int UPDATE_IN_PROGRESS = -1;
    public static final int UPDATE_SUCCEEDED = 1;
    public static final int UPDATE_TODO = 0;
    /**
     * Resolved when the class loads, so the application instance must already exist before
     * DBHelper is first used.
     */
    private static final String DB_PATH = ColorcatchApplication.getInstance().getApplicationInfo().dataDir+ "/databases/";
    
    private Database _db = null;
    private DaoSession _session = null;

    /**
     * Copies only when no database with this name is registered and an asset with the same name
     * exists, and returns true only in that case. After a copy the database is listed, so later
     * calls return false.
     */
    public static boolean copyDatabaseFromResources(Context context) {
        dbExist(DB_NAME);
        if (!dbExist(DB_NAME) && AssetUtils.assetExists(DB_NAME, context)) {
            copyDatabaseFromResources(DB_PATH, DB_NAME, context);
            // Marks the name-search fields as already built, so updateNameForSearch will skip the
            // rebuild for a freshly copied database.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(DB_UPDATE_FOR_NAME_SEARCH,UPDATE_SUCCEEDED).apply();
            return true;
        }
        return false;
    }

    /**
     * Checks for an exact name match in Context.databaseList, which lists the databases that
     * belong to the application context.
     */
    private static boolean dbExist(String dbName) {
        String[] dbs = ColorcatchApplication.getAppContext().databaseList();
        for (String db : dbs) {
            if (db.equals(dbName)) return true;
        }
        return false;
    }


    /**
     * Synchronized on the instance. Any Exception or Error thrown while opening is logged and
     * turned into a null return.
     */
    private synchronized Database getDatabase(final String dbName, boolean readOnly) {
        String text = "getDB(" + dbName + ", readonly=" + (readOnly ? "true" : "false") + ')';
        try {
            DatabaseOpenHelper helper = new MyOpenHelper(ColorcatchApplication.getAppContext(), dbName);
            if (readOnly)
                return helper.getReadableDb();
            else
                return helper.getWritableDb();
        } catch (Exception | Error e) {
            Log.e("DBHelperError", text, e);
            // never mind, we return null then
        }
        return null;
    }

    private DaoMaster getMaster() {
        // The database is always opened writable and only once per instance. If opening failed,
        // _db stays null and the next call tries again.
        if(_db == null) _db = getDatabase(DB_NAME, false);
        return new DaoMaster(_db);
    }


    /**
     * A read-only request on an already opened database replaces the cached session with a new
     * one. Any other request reuses the cached session and creates it only on the first call. Both
     * paths use the writable database from getMaster.
     */
    public DaoSession getSession(boolean readOnly) {
        if (readOnly && _db != null)
            _session = getMaster().newSession();
        if (_session == null) 
            _session = getMaster().newSession();
        
        return _session;
    }

    /**
     * Reads the asset as text, decrypts it with a password held in the string resources, and
     * writes the result to dbPath + dbName, overwriting any file already there.
     */
    public static void copyDatabaseFromResources(String dbPath,String dbName, Context context){

        String outFileName = dbPath+dbName;
        FileOutputStream outFileStream;
        InputStream stream;
        try {
            String password = ColorcatchApplication.getAppContext().getString(R.string.colorcatch_protocol);
            String decipheredContent = "";
            String databaseContent = AssetUtils.readAsset(dbName, context);
            databaseContent.length();
            try {
                decipheredContent = CipherUtils.decrypt(password,databaseContent);
                decipheredContent.length();
            } catch (Exception e){
                AppLogger.error(TAG, String.format("Error decrypting Database File for copy : %s", dbName), e);
            }

            // ISO-8859-1 maps every char from 0 to 255 to a single byte of the same value, so the
            // decrypted text turns back into the raw bytes of the database file.
            stream = new ByteArrayInputStream(decipheredContent.getBytes(StandardCharsets.ISO_8859_1));

            File file = new File(dbPath);

            // Creates the databases directory, which may not exist yet on a first install.
            if(!file.exists()){
                file.mkdirs();
            }

            outFileStream = new FileOutputStream(outFileName);
            DbUtils.copyAllBytes(stream, outFileStream);
            stream.close();
            outFileStream.close();

        } catch (FileNotFoundException e) {
            AppLogger.error(TAG, String.format("Unable to found file for dbpath %s and dbName %s",dbPath,dbName),e);
        } catch (IOException e) {
            AppLogger.error(TAG, String.format("IOException for dbpath %s and dbName %s",dbPath,dbName),e);
        }

    }

}
