/*
 * Static helpers for streams and SQL. copy moves bytes through a 4096-byte buffer until end of
 * stream, returns the count, and leaves both streams open; the int total overflows beyond two
 * gigabytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ResourceUtils {

	public static int copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int total = 0;

		while (true) {
			int n = in.read(buf);
			if (n == -1) {
				return total;
			}

			out.write(buf, 0, n);
			total += n;
		}
	}
	
	public static int executeStatements(SqliteDatabase db, String[] statements) {
		int count = 0;

		for (String sql : statements) {
			// Whitespace-only entries are skipped and not counted; {" A; ", "", "  "} runs one
			// statement and returns 1.
			sql = sql.trim();
			if (sql.length() > 0) {
				db.execSQL(sql);
				count++;
			}
		}

		return count;
	}
}
