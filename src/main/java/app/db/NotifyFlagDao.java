/*
 * Keeps, for each message type, the id and time of the last notification received. database()
 * hands out the shared database and makes sure the table exists before every read or write, so
 * neither method depends on any setup call. queryByTypes reads one type per query, while saveAll
 * writes a whole batch in a single transaction.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.vo.notification.NotifyFlag;

/** Data access for the notifyflag table: per message type, the last notification id and time received. */
public class NotifyFlagDao {
    public static final String TABLE_NAME = "notifyflag";

    private static NotifyFlagDao instance;

    public static synchronized NotifyFlagDao getInstance() {
        if (instance == null) {
            instance = new NotifyFlagDao();
        }
        return instance;
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every call; after the first run it changes nothing.
     */
    private SQLiteDatabase database() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "messageType INTEGER,"
                + "lastId INTEGER,"
                + "lastTime TEXT,"
                + "UNIQUE(messageType));");
        return database;
    }

    /** The flags of the given types, in the order given; a type never stored gets lastId -1 and no time. */
    public List<NotifyFlag> queryByTypes(int[] messageTypes) {
        SQLiteDatabase database = database();
        // An empty array gives an empty list without running a query.
        List<NotifyFlag> flags = new ArrayList<>(messageTypes.length);
        for (int messageType : messageTypes) {
            NotifyFlag flag = new NotifyFlag();
            flag.setMessageType(messageType);
            // -1 marks a type with no stored row and stays set when the cursor is empty. For types
            // {3, 5} with only 5 stored, the result is [3: -1, no time], then [5: its stored id
            // and time].
            flag.setLastId(-1L);
            Cursor cursor = database.query(TABLE_NAME, new String[]{"lastId", "lastTime"}, "messageType=?",
                    new String[]{String.valueOf(messageType)}, null, null, null);
            try {
                // UNIQUE(messageType) allows at most one matching row, so the first row is the
                // flag.
                if (cursor.moveToFirst()) {
                    flag.setLastId(cursor.getLong(0));
                    flag.setLastTime(cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
            flags.add(flag);
        }
        return flags;
    }

    /** Stores the flags in one transaction, replacing the stored flag of each type. */
    public void saveAll(List<NotifyFlag> flags) {
        SQLiteDatabase database = database();
        // The transaction makes the batch all or nothing: if an insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every write.
        database.beginTransaction();
        try {
            for (NotifyFlag flag : flags) {
                ContentValues values = new ContentValues();
                values.put("messageType", flag.getMessageType());
                values.put("lastId", flag.getLastId());
                values.put("lastTime", flag.getLastTime());
                // For a type already stored, CONFLICT_REPLACE deletes the old row and inserts the
                // new one; when the list holds two flags of one type, the later one stays.
                database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
