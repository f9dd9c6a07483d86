/*
 * Data access contract implemented by DefaultSqlDatabase and forwarded by BaseDatabaseHelper. It
 * covers single-integer raw queries, row-mapped table queries, updates and inserts.
 */
package lib.android.cursor;

import android.content.ContentValues;

import java.util.List;

public interface SqlDatabase {
    public int update(String table, ContentValues contentValues, String whereClause, String[] whereArgs);
    int queryInt(String sql, String[] params);
    <T> T queryOne(String table, String where, String[] params, RowMapper<T> mapper);
    <T> List<T> queryList(String table, String where, String[] params, String orderBy, String shortBy, RowMapper<T> mapper);
    void insert(String table, ContentValues values);
}
