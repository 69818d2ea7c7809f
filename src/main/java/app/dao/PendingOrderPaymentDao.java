/*
 * Stores payments of pending orders in one WCDB table, keyed by a unique uid and grouped by the
 * uid of the order they belong to. The singleton keeps the database handle taken on first use, and
 * createTable must run before the other methods touch the table. Every write goes through
 * toContentValues, so all paths store the same seven columns with the amount turned into text, and
 * query turns rows back the other way. saveOrderPayments runs a delete and insertPayments in one
 * transaction to replace an order's payments as a whole.
 */
package app.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseHelper;
import cn.valririo.www.hostclient.objects.PendingOrderPayment;
import cn.valririo.www.util.DecimalUtil;

/** The payments booked on pending (table) orders, linked through pendingOrderUid (table pendingOrderPayment). */
public class PendingOrderPaymentDao {
    private static PendingOrderPaymentDao instance;
    private SQLiteDatabase db;

    private PendingOrderPaymentDao() {
        this.db = DatabaseHelper.getDatabase();
    }

    /**
     * Synchronized so that two threads calling this on first use cannot build two instances with
     * separate handles.
     */
    public static synchronized PendingOrderPaymentDao getInstance() {
        if (instance == null) {
            instance = new PendingOrderPaymentDao();
        }
        return instance;
    }

    public boolean createTable() {
        // Takes the handle again, so from here on the handle in use is whatever DatabaseHelper
        // returns now, not the one taken in the constructor.
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS pendingOrderPayment (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER NOT NULL UNIQUE,pendingOrderUid INTEGER NOT NULL,payMethodCode INT,payMethod VARCHAR(50),amount DECIMAL,localOrderNo VARCHAR(50),extenalOrderNo VARCHAR(100));");
        // The index serves lookups and deletes by order, such as the delete in saveOrderPayments.
        db.execSQL("CREATE INDEX IF NOT EXISTS `pendingOrderPayment_pendingOrderUidIdx` ON `pendingOrderPayment` (`pendingOrderUid`);");
        return true;
    }

    private ContentValues toContentValues(PendingOrderPayment payment) {
        ContentValues values = new ContentValues();
        values.put("uid", payment.getUid());
        values.put("pendingOrderUid", payment.getPendingOrderUid());
        values.put("payMethodCode", payment.getPayMethodCode());
        values.put("payMethod", payment.getPayMethod());
        // The amount is stored as formatted text in the DECIMAL column and read back with
        // DecimalUtil.parse in query.
        values.put("amount", DecimalUtil.formatAmount(payment.getAmount()));
        values.put("localOrderNo", payment.getLocalOrderNo());
        values.put("extenalOrderNo", payment.getExtenalOrderNo());
        return values;
    }

    public long insert(PendingOrderPayment payment) {
        // Returns the new row id, or -1 when the insert fails, for example on a duplicate uid.
        return db.insert("pendingOrderPayment", null, toContentValues(payment));
    }

    public int update(PendingOrderPayment payment) {
        return db.update("pendingOrderPayment", toContentValues(payment), "uid=?", new String[]{payment.getUid() + ""});
    }

    /** Stops at the first failed insert; rows inserted before it remain. */
    public boolean insertPayments(List<PendingOrderPayment> payments) {
        for (PendingOrderPayment payment : payments) {
            if (insert(payment) <= -1) {
                return false;
            }
        }
        return true;
    }

    /** Updates each payment by uid, inserting it when no row matched. */
    public boolean savePayments(List<PendingOrderPayment> payments) {
        for (PendingOrderPayment payment : payments) {
            // The insert runs only when the update matched no row, and a payment fails only if
            // that insert then returns -1.
            if (update(payment) <= 0 && insert(payment) <= -1) {
                return false;
            }
        }
        return true;
    }

    /** Replaces the payments of one order: its rows are deleted, then the given ones inserted. */
    public boolean saveOrderPayments(long pendingOrderUid, List<PendingOrderPayment> payments) {
        db.beginTransaction();
        try {
            delete("pendingOrderUid=?", new String[]{pendingOrderUid + ""});
            // Returning here skips setTransactionSuccessful, so endTransaction also rolls back the
            // delete and the order keeps its old payments. A null list leaves the order with no
            // payments.
            if (payments != null && !insertPayments(payments)) {
                return false;
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<PendingOrderPayment> query(String selection, String[] selectionArgs) {
        ArrayList<PendingOrderPayment> payments = new ArrayList<>();
        // The column order here fixes the indices 0 to 6 that are read below.
        Cursor cursor = db.query("pendingOrderPayment",
                new String[]{"uid", "pendingOrderUid", "payMethodCode", "payMethod", "amount", "localOrderNo", "extenalOrderNo"},
                selection, selectionArgs, null, null, null);
        if (cursor == null) {
            return payments;
        }
        while (cursor.moveToNext()) {
            PendingOrderPayment payment = new PendingOrderPayment();
            payment.setUid(cursor.getLong(0));
            payment.setPendingOrderUid(cursor.getLong(1));
            payment.setPayMethodCode(cursor.getInt(2));
            payment.setPayMethod(cursor.getString(3));
            payment.setAmount(DecimalUtil.parse(cursor.getString(4)));
            payment.setLocalOrderNo(cursor.getString(5));
            payment.setExtenalOrderNo(cursor.getString(6));
            payments.add(payment);
        }
        cursor.close();
        return payments;
    }

    /** A null selection deletes every row. */
    public int delete(String selection, String[] selectionArgs) {
        return db.delete("pendingOrderPayment", selection, selectionArgs);
    }

    public void deleteAll() {
        db.delete("pendingOrderPayment", null, null);
    }
}
