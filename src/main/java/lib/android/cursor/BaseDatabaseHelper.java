/*
 * Base for SQLite open helpers that puts the database file in the app's external files directory
 * when external storage is mounted. Every SqlDatabase call is forwarded to a DefaultSqlDatabase
 * built on this same helper.
 */
package lib.android.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.util.List;

/**
 * Abstract parent class of SQLite database-backed data access objects.
 */

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper implements
        SqlDatabase {
    private SqlDatabase database;

    public BaseDatabaseHelper(Context context, String dbName, int dbVersion) {
        // The path helper is static so it can run inside the super call, before any instance state
        // exists.
        super(context, buildDatabasePath(context, dbName), null, dbVersion);
        // DefaultSqlDatabase opens the writable database at once, so a subclass's onCreate or
        // onUpgrade can run before the subclass constructor body has finished.
        database = new DefaultSqlDatabase(this);
    }

    private static String buildDatabasePath(Context context, String dbName) {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // For example, dbName "app.db" becomes the external files directory followed by
            // "/app.db".
            return context.getExternalFilesDir(null) + "/" + dbName;
        } else {
            // A bare name makes SQLiteOpenHelper use the app's private database directory.
            return dbName;
        }
    }

    @Override
    public int update(String table, ContentValues contentValues,
                      String whereClause, String[] whereArgs) {
        return database.update(table, contentValues, whereClause, whereArgs);
    }

    @Override
    public int queryInt(String sql, String[] params) {
        return database.queryInt(sql, params);
    }

    @Override
    public <T> T queryOne(String table, String where, String[] params,
                          RowMapper<T> mapper) {
        return database.queryOne(table, where, params, mapper);
    }

    @Override
    public <T> List<T> queryList(String table, String where, String[] params,
                                 String orderBy, String shortBy, RowMapper<T> mapper) {
        return database.queryList(table, where, params, orderBy, shortBy,
                mapper);
    }

    @Override
    public void insert(String table, ContentValues values) {
        database.insert(table, values);
    }

}
