/*
 * Reads and writes the dining tables' rows in tableStatus and checks whether a group has ordered
 * dishes. The constructor takes the shared database but does not create the table, so on a
 * database without tableStatus, createTable must run before the first query or update.
 * queryTableStatuses turns each row into a TableStatus and decodes the lianTaiConfig column from
 * JSON with the shared Gson. updateTableInStatus adds its tableInStatus column on demand before
 * writing it. hasOrderedInGroup reads the pendingOrder and pendingOrderItem tables through the
 * same handle.
 */
package dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseHelper;
import cn.valririo.www.hostclient.objects.LianTaiConfig;
import cn.valririo.www.hostclient.objects.TableInStatus;
import cn.valririo.www.hostclient.objects.TableStatus;
import cn.valririo.www.util.GsonUtil;

/** The tables' states as synced from the LAN host (table tableStatus). */
public class TableStatusDao {
    /**
     * The one instance, made lazily under the class lock by getInstance.
     */
    private static TableStatusDao instance;
    /**
     * Taken at construction and fetched again by createTable, so later calls use the handle from
     * the latest createTable.
     */
    private SQLiteDatabase db;

    private TableStatusDao() {
        this.db = DatabaseHelper.getDatabase();
    }

    public static synchronized TableStatusDao getInstance() {
        if (instance == null) {
            instance = new TableStatusDao();
        }
        return instance;
    }

    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        // uid is unique per status row, and lianTaiConfig holds JSON text; this statement has no
        // tableInStatus column, which updateTableInStatus adds.
        db.execSQL("CREATE TABLE IF NOT EXISTS tableStatus (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER NOT NULL UNIQUE,tableUid INTEGER,groupUid INTEGER,additionalInfo TEXT,lianTaiConfig TEXT);");
        return true;
    }

    /**
     * The args bind in order to the ? marks in selection; no rows, or a null cursor, gives an
     * empty list.
     */
    public List<TableStatus> queryTableStatuses(String selection, String[] selectionArgs) {
        List<TableStatus> list = new ArrayList<>();
        Cursor cursor = db.query("tableStatus", new String[]{"uid", "tableUid", "groupUid", "additionalInfo", "lianTaiConfig"},
                selection, selectionArgs, null, null, null);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            TableStatus tableStatus = new TableStatus();
            // The indexes follow the projection above: 0 uid, 1 tableUid, 2 groupUid, 3
            // additionalInfo, 4 lianTaiConfig.
            tableStatus.setUid(cursor.getLong(0));
            tableStatus.setTableUid(cursor.getLong(1));
            tableStatus.setGroupUid(cursor.getLong(2));
            tableStatus.setAdditionalInfo(cursor.getString(3));
            String lianTaiConfig = cursor.getString(4);
            // A NULL column leaves the config unset instead of handing null to Gson.
            if (lianTaiConfig != null) {
                tableStatus.setLianTaiConfig(GsonUtil.getGson().fromJson(lianTaiConfig, LianTaiConfig.class));
            }
            list.add(tableStatus);
        }
        cursor.close();
        return list;
    }

    /**
     * Sets a table's in-status (booked up / ordered), its group and its additional info. The
     * tableInStatus column holds the enum's ordinal; tables made before it get it here.
     */
    public boolean updateTableInStatus(long uid, TableInStatus tableInStatus, long groupUid, String additionalInfo) {
        // Runs before every update, because an update naming a column the table lacks would fail.
        DatabaseHelper.addColumn("tableStatus", "tableInStatus", "SMALLINT(6)", "0");
        ContentValues values = new ContentValues();
        // Stored by ordinal, so reordering the enum's constants changes what stored rows mean;
        // rows that got the column only through addColumn read 0, the first constant.
        values.put("tableInStatus", tableInStatus.ordinal());
        values.put("groupUid", groupUid);
        values.put("additionalInfo", additionalInfo);
        // False when no row has this uid.
        return db.update("tableStatus", values, "uid=?", new String[]{String.valueOf(uid)}) > 0;
    }

    /** True when an order of the group (pendingOrder.groupUid) already has dishes ordered. */
    public boolean hasOrderedInGroup(long groupUid) {
        // The join makes an order with no items not count, and LIMIT 1 stops at the first match.
        Cursor cursor = db.rawQuery("SELECT 1 FROM pendingOrder o JOIN pendingOrderItem i ON i.pendingOrderUid=o.uid WHERE o.groupUid=? LIMIT 1",
                new String[]{String.valueOf(groupUid)});
        if (cursor == null) {
            return false;
        }
        try {
            // True exactly when one row came back; finally closes the cursor on every path.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
