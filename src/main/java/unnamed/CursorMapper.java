/*
 * Forwards list and single-item cursor mapping to the CursorReader it was built with, adding no
 * behavior of its own.
 */
package unnamed;

import android.database.Cursor;

import java.util.List;

public final class CursorMapper {
    public final CursorReader reader;

    public CursorMapper(CursorReader mapper) {
        this.reader = mapper;
    }

    public List mapList(Cursor cursor) {
        return reader.readList(cursor);
    }

    public Object mapItem(Cursor cursor) {
        return reader.readItem(cursor);
    }

}
