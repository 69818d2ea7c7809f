/*
 * Stores received notifications in notifyRecords, keyed by each notification's own id. The
 * singleton creates the table in its constructor, and save writes every field of a record as one
 * row, replacing any row with the same id.
 */
package app.db;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import cn.valririo.www.vo.NotifyRecords;

/** Data access for the notifyRecords table: the notifications received, one row per notification id. */
public class NotifyRecordsDao extends BaseDao {
    private static NotifyRecordsDao instance;

    public static synchronized NotifyRecordsDao getInstance() {
        if (instance == null) {
            instance = new NotifyRecordsDao();
        }
        return instance;
    }

    private NotifyRecordsDao() {
        tableName = "notifyRecords";
        createTable();
    }

    @Override
    public boolean createTable() {
        // id has no AUTOINCREMENT and is filled from the record, so the notification's id becomes
        // the row's key.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY,"
                + "messageType INTEGER,"
                + "insertDate TEXT,"
                + "fromUserId INTEGER,"
                + "toUserId INTEGER,"
                + "hasSubTable INTEGER,"
                + "isNotify INTEGER,"
                + "deviceUid TEXT,"
                + "clientType INTEGER,"
                + "messageContent TEXT);");
        return true;
    }

    /** Stores the record, replacing a stored one of the same id; false when it could not be written. */
    public synchronized boolean save(NotifyRecords record) {
        ContentValues values = new ContentValues();
        // Writing the record's own id lets CONFLICT_REPLACE hit the same row when a notification
        // arrives again: the old row is removed and the new values stored.
        values.put("id", record.getId());
        values.put("messageType", record.getMessageType());
        values.put("insertDate", record.getInsertDate());
        values.put("fromUserId", record.getFromUserId());
        values.put("toUserId", record.getToUserId());
        values.put("hasSubTable", record.getHasSubTable());
        values.put("isNotify", record.getIsNotify());
        values.put("deviceUid", record.getDeviceUid());
        values.put("clientType", record.getClientType());
        values.put("messageContent", record.getMessageContent());
        // insertWithOnConflict returns the row id, or -1 when the row could not be written; -1
        // becomes false.
        return db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
