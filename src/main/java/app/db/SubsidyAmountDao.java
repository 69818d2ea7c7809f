/*
 * Stores each subsidy as JSON text, with its ticket uid and date time copied into their own
 * columns so rows can be selected by them. Rows are read back by parsing that JSON.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.SubsidyAmount;

import java.util.ArrayList;

/** The subsidyAmount table: the member subsidies spent on a ticket, each kept whole as JSON. */
public class SubsidyAmountDao extends BaseDao {

    private static SubsidyAmountDao instance;

    private SubsidyAmountDao() {
        tableName = "subsidyAmount";
    }

    public static synchronized SubsidyAmountDao getInstance() {
        if (instance == null) {
            instance = new SubsidyAmountDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS subsidyAmount (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ticketUid INTEGER,subsidyDateTime TEXT,content TEXT);");
        return true;
    }

    public synchronized long insert(SubsidyAmount subsidyAmount) {
        ContentValues values = new ContentValues();
        // ticketUid and subsidyDateTime are copied out of the JSON only for selection. query never
        // reads them back.
        values.put("ticketUid", subsidyAmount.getTicketUid());
        values.put("subsidyDateTime", subsidyAmount.getSubsidyDateTime());
        values.put("content", GsonUtil.getGson().toJson(subsidyAmount));
        return db.insert(tableName, null, values);
    }

    public ArrayList<SubsidyAmount> query(String selection, String[] selectionArgs) {
        ArrayList<SubsidyAmount> result = new ArrayList<>();
        // Only content is read, ordered by id, so subsidies come back in the order they were
        // inserted. A selection such as ticketUid=? limits them to one ticket.
        Cursor cursor = db.query(tableName, new String[]{"content"}, selection, selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                result.add(GsonUtil.getGson().fromJson(cursor.getString(0), SubsidyAmount.class));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
