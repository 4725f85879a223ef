/*
 * Abstracts the database calls in use: transaction control, raw SQL execution and queries,
 * statement compilation, and access to the wrapped object.
 */
package unnamed;

import android.database.Cursor;
import org.greenrobot.greendao.database.DatabaseStatement;

public interface SqliteDatabase {
	public void beginTransaction();
	public void endTransaction();
	public void setTransactionSuccessful();
	public boolean isDbLockedByCurrentThread();
	public void execSQL(String sql);
	public Cursor rawQuery(String sql, String[] selectionArgs);
	public DatabaseStatement compileStatement(String sql);
	Object getDelegate();
}
