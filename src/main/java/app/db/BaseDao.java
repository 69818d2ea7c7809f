/*
 * Gives each DAO a database handle, taken when the subclass is built, a table name the subclass
 * sets, and row counts built on that name.
 */
package app.db;

import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

/** Base of the table DAOs: the table name, the database handle and counts on the table. */
public abstract class BaseDao {
    protected String tableName;
    protected String tbname;
    protected SQLiteDatabase db = DatabaseHelper.getDatabase();

    public abstract boolean createTable();

    public long count(String selection, String[] selectionArgs) {
        // Counts rows of tableName, or of tbname when tableName is null. A null selection counts
        // the whole table; for example, "uid=?" with {"5"} counts rows with uid 5.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + (tableName != null ? tableName : tbname)
                + (selection == null ? "" : " WHERE " + selection), selectionArgs);
        try {
            // An empty cursor yields 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    public boolean exists(String selection, String[] selectionArgs) {
        return count(selection, selectionArgs) > 0L;
    }
}
