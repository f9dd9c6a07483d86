package lib.android.cursor;

import android.database.Cursor;

/**
 * A extented Cursor API.
 * <p>
 */
public interface ExtendedCursor extends Cursor {


}
