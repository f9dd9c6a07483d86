package lib.android.cursor;

/**
 * An interface used by classes for converting each row of a cursor into a consumable object.
 *
 */
public interface RowMapper<T> {

    /**
     * rowIndex counts from 0 in cursor order; the cursor is already on that row, so moving it
     * skips rows.
     */
    T mapRow(ExtendedCursor rs, int rowIndex);

}
