/*
 * Keeps the store's customer tags in the customertag table on the shared connection, one row per
 * tag uid. Every method goes through database(), which runs CREATE TABLE IF NOT EXISTS first, so
 * createTable (called from DatabaseHelper.createTables), the queries and the count all work even
 * before the table has been made.
 */
package app.db;

import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncCustomerTag;

/** Data access for the customertag table, with one row per customer tag uid. */
public class DbHelper {
    public static final String TABLE_NAME = "customertag";

    private static DbHelper instance;

    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }

    /** Creates the customer tag table if it is not there yet. */
    public void createTable() {
        database();
    }

    private SQLiteDatabase database() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        // UNIQUE(uid) allows one row per tag uid.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "name TEXT,"
                + "enable INTEGER,"
                + "UNIQUE(uid));");
        return database;
    }

    public List<SyncCustomerTag> query(String selection, String[] selectionArgs) {
        List<SyncCustomerTag> tags = new ArrayList<>();
        // Only uid is read, so the returned tags carry their uid and nothing else.
        Cursor cursor = database().query(TABLE_NAME, new String[]{"uid"}, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SyncCustomerTag tag = new SyncCustomerTag();
                tag.setUid(cursor.getLong(0));
                tags.add(tag);
            }
        } finally {
            cursor.close();
        }
        return tags;
    }

    /** The store's customer tags, uid to name, in table order. */
    public java.util.LinkedHashMap<Long, String> queryTagNames() {
        java.util.LinkedHashMap<Long, String> names = new java.util.LinkedHashMap<>();
        // Without ORDER BY the order is whatever SQLite returns; the LinkedHashMap keeps that
        // order for the caller.
        Cursor cursor = database().query(TABLE_NAME, new String[]{"uid", "name"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                names.put(cursor.getLong(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    public int countTags() {
        // database() runs first so the count does not fail on a missing table.
        database();
        return DatabaseHelper.countRows(TABLE_NAME, null, null);
    }
}
