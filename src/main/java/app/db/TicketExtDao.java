package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.TicketExt;
import cn.valririo.www.util.GsonUtil;

/** The ticketExt table: a ticket's extra invoice data, one JSON row per ticket uid. */
public class TicketExtDao extends BaseDao {

    private static TicketExtDao instance;

    private TicketExtDao() {
        tableName = "ticketExt";
    }

    public static synchronized TicketExtDao getInstance() {
        if (instance == null) {
            instance = new TicketExtDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS ticketExt (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ticketUid INTEGER UNIQUE,content TEXT);");
        return true;
    }

    /** The ticket's extra data, or null when it has none. */
    public TicketExt findByTicketUid(long ticketUid) {
        Cursor cursor = db.query(tableName, new String[]{"content"}, "ticketUid=?",
                new String[]{String.valueOf(ticketUid)}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? GsonUtil.getGson().fromJson(cursor.getString(0), TicketExt.class) : null;
        } finally {
            cursor.close();
        }
    }

    /** Stores the ticket's extra data, replacing what the ticket had. */
    public long save(long ticketUid, TicketExt ticketExt) {
        ContentValues values = new ContentValues();
        values.put("ticketUid", ticketUid);
        values.put("content", GsonUtil.getGson().toJson(ticketExt));
        return db.insertWithOnConflict(tableName, null, values, com.tencent.wcdb.database.SQLiteDatabase.CONFLICT_REPLACE);
    }
}
