/*
 * Records which RFID tag EPCs belong to a sync session and product, in flowsyncrfidepcsession. The
 * constructor sets the inherited table name and db handle; createTable fetches the handle again
 * and builds the table and three indexes. insertRfidCard normalizes each EPC, so a tag is stored
 * once per syncUid. listEpcs reads tags back per syncUid and product, and deleteBySyncUid clears a
 * whole session. These three methods are synchronized on the shared instance.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.valririo.www.util.DateUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RfidSessionDao extends BaseDao {
    private static RfidSessionDao instance;

    private RfidSessionDao() {
        tableName = "flowsyncrfidepcsession";

        db = DatabaseHelper.getDatabase();
    }

    public static synchronized RfidSessionDao getInstance() {
        if (instance == null) {
            instance = new RfidSessionDao();
        }

        return instance;
    }

    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId INT(10) NOT NULL,"
                + "syncUid BIGINT(19) NOT NULL,"
                + "stockFlowId BIGINT(19) NOT NULL,"
                + "productUid BIGINT(19) NOT NULL,"
                + "rfidCardEpc VARCHAR(64) NOT NULL,"
                + "createdDatetime TEXT,"
                + "updatedDatetime TEXT,"
                + "UNIQUE(syncUid, rfidCardEpc)"
                + ");");
        // These indexes support lookups by syncUid, as used by deleteBySyncUid and listEpcs, and
        // by productUid and stockFlowId.
        db.execSQL("CREATE INDEX IF NOT EXISTS `flowSyncRfidSyncUidIdx` ON `" + tableName + "` (`syncUid`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `flowSyncRfidProductUidIdx` ON `" + tableName + "` (`productUid`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `flowSyncRfidStockFlowIdIdx` ON `" + tableName + "` (`stockFlowId`);");

        return true;
    }

    /**
     * Removes every tag of the session, across all products and stock flows.
     */
    public synchronized void deleteBySyncUid(long syncUid) {
        db.delete(tableName, "syncUid=?", new String[]{String.valueOf(syncUid)});
    }

    /**
     * Returns false without writing when syncUid or productUid is 0 or less, or epc is empty or
     * blank. Example: " e2801160a " is stored as "E2801160A". Adding the same tag again for that
     * syncUid returns false even with another productUid, because of UNIQUE(syncUid, rfidCardEpc).
     * userId and stockFlowId are not checked.
     */
    public synchronized boolean insertRfidCard(long userId, long syncUid, long stockFlowId, long productUid, String epc) {
        if (syncUid <= 0 || productUid <= 0 || TextUtils.isEmpty(epc)) {
            return false;
        }

        String rfidCardEpc = epc.trim().toUpperCase(Locale.ROOT);
        if (TextUtils.isEmpty(rfidCardEpc)) {
            return false;
        }

        ContentValues cv = new ContentValues();
        cv.put("userId", userId);
        cv.put("syncUid", syncUid);
        cv.put("stockFlowId", stockFlowId);
        cv.put("productUid", productUid);
        cv.put("rfidCardEpc", rfidCardEpc);
        String now = DateUtil.getNowDateTime();
        cv.put("createdDatetime", now);
        cv.put("updatedDatetime", now);

        // With CONFLICT_IGNORE, a duplicate gives -1 instead of an exception, so true means a new
        // row was written.
        return db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_IGNORE) != -1L;
    }

    /**
     * The returned EPCs are trimmed and upper-case, as stored. The list is empty, never null, when
     * nothing matches, and its order is not fixed.
     */
    public synchronized List<String> listEpcs(long syncUid, long productUid) {
        List<String> result = new ArrayList<>();
        Cursor cursor = db.query(tableName, new String[]{"rfidCardEpc"}, "syncUid=? AND productUid=?",
                new String[]{String.valueOf(syncUid), String.valueOf(productUid)}, null, null, null);
        if (cursor == null) {
            return result;
        }

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                result.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }

        cursor.close();
        return result;
    }
}
