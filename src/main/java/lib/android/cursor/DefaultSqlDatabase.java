/*
 * Implements SqlDatabase on a single writable SQLiteDatabase taken at construction. Each result
 * cursor is wrapped in a WrappedCursor, so RowMapper implementations receive an ExtendedCursor.
 */
package lib.android.cursor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DefaultSqlDatabase implements SqlDatabase {
    private SQLiteDatabase sqliteDatabase;
    public DefaultSqlDatabase(SQLiteOpenHelper dbHelper) {
        // The writable handle is fetched once and reused by every method.
        sqliteDatabase = dbHelper.getWritableDatabase();
    }

    @Override
    public int update(String table, ContentValues contentValues, String whereClause,
                      String[] whereArgs) {
        return sqliteDatabase.update(table, contentValues, whereClause, whereArgs);
    }


    /**
     * Returns the first column of the first row, or 0 when the query yields no rows. For example,
     * "SELECT COUNT(*) FROM t" returns the count.
     */
    public int queryInt(String sql, String[] params) {
        int result = 0;
        ExtendedCursor cursor = new WrappedCursor(sqliteDatabase.rawQuery(sql,
                params));
        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Reads every matching row and then keeps the first one, returning null when nothing matches.
     */
    public <T> T queryOne(String table, String where, String[] params,
                          RowMapper<T> mapper) {
        List<T> results = queryList(table, where, params, null, null, mapper);
        return results.size() > 0 ? results.get(0) : null;
    }

    public <T> List<T> queryList(String table, String where, String[] params,
                                 String orderBy, String shortBy, RowMapper<T> mapper) {
        List<T> results = new ArrayList<T>();
        // Null columns selects all columns. orderBy and shortBy become the query's orderBy and
        // limit arguments.
        ExtendedCursor cursor = new WrappedCursor(sqliteDatabase.query(table, null,
                where, params, null, null, orderBy, shortBy));
        if (cursor != null) {
            try {
                int count = 0;
                while (cursor.moveToNext()) {
                    // rowIndex is zero-based and follows cursor order.
                    results.add(mapper.mapRow(cursor, count));
                    count++;
                }
            } finally {
                // The cursor is closed even if the mapper throws.
                cursor.close();
            }
        }
        return results;
    }

    @Override
    public void insert(String table, ContentValues values) {
        // The row id or -1 returned by SQLiteDatabase.insert is discarded.
        sqliteDatabase.insert(table, null, values);
    }
}
