/*
 * Adapts any Cursor to ExtendedCursor; every Cursor call is delegated by CursorWrapper.
 */
package lib.android.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;

public class WrappedCursor extends CursorWrapper implements ExtendedCursor {
    private Cursor cursor;

    public WrappedCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

}
