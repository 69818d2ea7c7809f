package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.util.GsonUtil;

/**
 * The vallaDor table: the open hang receipts of this device, one row per receipt (uid unique), the
 * receipt itself kept as JSON beside its uid and sameId.
 */
public class HangReceiptDao2 extends BaseDao {

    private static HangReceiptDao2 instance;

    private HangReceiptDao2() {
        tableName = "vallaDor";
        createTable();
    }

    public static synchronized HangReceiptDao2 getInstance() {
        if (instance == null) {
            instance = new HangReceiptDao2();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS vallaDor (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER UNIQUE, sameId INTEGER, data TEXT);");
        // The receipts' items are kept in their data here; the deletes of a receipt also clear its item table by name.
        db.execSQL("CREATE TABLE IF NOT EXISTS vallaDorItem (id INTEGER PRIMARY KEY AUTOINCREMENT, hangReceiptUid INTEGER, data TEXT);");
        return true;
    }

    /** Stores the receipt, overwriting the row with the same uid in place. */
    public synchronized long insert(HangReceipt receipt) {
        ContentValues values = new ContentValues();
        values.put("uid", receipt.getUid());
        values.put("sameId", receipt.getSameId());
        values.put("data", GsonUtil.getGson().toJson(receipt));
        String[] uidArgs = new String[]{String.valueOf(receipt.getUid())};
        if (db.update(tableName, values, "uid=?", uidArgs) > 0) {
            Cursor cursor = db.query(tableName, new String[]{"id"}, "uid=?", uidArgs, null, null, null);
            try {
                return cursor.moveToFirst() ? cursor.getLong(0) : -1;
            } finally {
                cursor.close();
            }
        }
        return db.insertWithOnConflict(tableName, null, values, com.tencent.wcdb.database.SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Writes the receipt's current state over its row. */
    public long update(HangReceipt receipt) {
        return insert(receipt);
    }

    /** Removes the receipt and its stored items. */
    public synchronized void delete(HangReceipt receipt) {
        db.delete(tableName, "uid=?", new String[]{String.valueOf(receipt.getUid())});
        HangItemDao.getInstance().deleteItems(receipt);
    }

    public boolean existsByUid(long uid) {
        return exists("uid=?", new String[]{String.valueOf(uid)});
    }

    /** The stored receipts matching the selection (on uid, sameId), in stored order. */
    public synchronized List<HangReceipt> queryByWhere(String selection, String[] selectionArgs) {
        List<HangReceipt> receipts = new ArrayList<>();
        Gson gson = GsonUtil.getGson();
        Cursor cursor = db.query(tableName, new String[]{"data"}, selection, selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                receipts.add(gson.fromJson(cursor.getString(0), HangReceipt.class));
            }
        } finally {
            cursor.close();
        }
        return receipts;
    }

    /** Writes the receipt's people count. */
    public synchronized int updateCnt(HangReceipt receipt) {
        HangReceipt stored = findByUid(receipt.getUid());
        if (stored == null) {
            return 0;
        }
        stored.setCnt(receipt.getCnt());
        insert(stored);
        return 1;
    }

    /** Writes the receipt's tables and the names that come from them. */
    public synchronized int updateTables(HangReceipt receipt) {
        HangReceipt stored = findByUid(receipt.getUid());
        if (stored == null) {
            return 0;
        }
        stored.setSdkRestaurantTables(receipt.getSdkRestaurantTables());
        stored.setTableUids(receipt.getTableUids());
        stored.setMarkNO(receipt.getMarkNO());
        stored.setShowName(receipt.getShowName());
        insert(stored);
        return 1;
    }

    /** Writes the payment taken on the hang order; returns the number of receipts changed. */
    public synchronized int updatePayment(long vallaDorUid, String paymentInfo, int payFlag) {
        HangReceipt stored = findByUid(vallaDorUid);
        if (stored == null) {
            return 0;
        }
        stored.setPaymentInfo(paymentInfo);
        stored.setPayFlag(payFlag);
        insert(stored);
        return 1;
    }

    /** Writes the receipt's amount. */
    public synchronized int updateReceiptAmount(HangReceipt receipt, BigDecimal amount) {
        HangReceipt stored = findByUid(receipt.getUid());
        if (stored == null) {
            return 0;
        }
        stored.setAmount(amount);
        insert(stored);
        return 1;
    }

    private HangReceipt findByUid(long uid) {
        List<HangReceipt> receipts = queryByWhere("uid=?", new String[]{String.valueOf(uid)});
        return receipts.isEmpty() ? null : receipts.get(0);
    }
}
