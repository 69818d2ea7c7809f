/*
 * Persists third-party payment records in the thirdPartyPayment table, one row per distinct
 * combination of sn, payUid and the two reserve fields. insertPayment and updatePayment write the
 * same columns, serialising extPrintInfo to JSON with Gson, and queryPayments rebuilds
 * SdkThirdPartyPayment objects from column positions and parses that JSON back.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.valririo.www.mo.SdkThirdPartyPayment;
import cn.valririo.www.util.GsonUtil;
import log.Logger;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

public class ThirdPartyPaymentDao {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ThirdPartyPaymentDao instance;
    private SQLiteDatabase db;

    private ThirdPartyPaymentDao() {
        // Obtained at construction and replaced when createTable runs.
        db = DatabaseHelper.getDatabase();
    }

    public static ThirdPartyPaymentDao getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyPaymentDao.class) {
                if (instance == null) {
                    instance = new ThirdPartyPaymentDao();
                }
            }
        }
        return instance;
    }

    /**
     * 创建thirdPartyPayment 表
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        // A row with the same sn, payUid, reserve1 and reserve2 as an existing one violates the
        // UNIQUE constraint, so insertPayment cannot add it.
        db.execSQL("CREATE TABLE IF NOT EXISTS thirdPartyPayment (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "sn TEXT," +
                "payUid TEXT," +
                "reserve1 TEXT DEFAULT ''," +
                "reserve2 TEXT DEFAULT ''," +
                "status INTEGER DEFAULT '0'," +
                "extPrintInfo TEXT DEFAULT ''," +
                "UNIQUE(sn, payUid, reserve1, reserve2));");
        return true;
    }

    /**
     * 根据sn更新ThirdPartyPayment
     */
    public synchronized void updatePayment(SdkThirdPartyPayment payment) {
        // Matches by sn and payUid only and overwrites the reserve fields too, so every row
        // sharing that pair receives the same values.
        ContentValues values = new ContentValues();
        values.put("sn", payment.getSn());
        values.put("payUid", payment.getPayUid());
        values.put("reserve1", payment.getReserve1());
        values.put("reserve2", payment.getReserve2());
        values.put("status", payment.getStatus());
        // extPrintInfo is stored as JSON text; queryPayments skips parsing when the stored text is
        // empty.
        values.put("extPrintInfo", GsonUtil.getGson().toJson(payment.getExtPrintInfo()));

        String payUid = payment.getPayUid();
        // A null payUid needs IS NULL, since payUid=? never matches a NULL column in SQL; the
        // argument array then holds only sn.
        String[] where = payUid == null ? new String[]{payment.getSn()} : new String[]{payment.getSn(), payUid};
        db.update("thirdPartyPayment", values, "sn" + "=? AND payUid" + (payUid == null ? " IS NULL" : "=?"), where);
    }

    public synchronized void insertPayment(SdkThirdPartyPayment payment) {
        ContentValues values = new ContentValues();
        values.put("sn", payment.getSn());
        values.put("payUid", payment.getPayUid());
        values.put("reserve1", payment.getReserve1());
        values.put("reserve2", payment.getReserve2());
        values.put("status", payment.getStatus());
        values.put("extPrintInfo", GsonUtil.getGson().toJson(payment.getExtPrintInfo()));

        db.insert("thirdPartyPayment", null, values);
    }

    /**
     * 根据条件查询ThirdPartyPayment
     */
    public ArrayList<SdkThirdPartyPayment> queryPayments(String searchKeywords, String[] values) {
        // searchKeywords is the WHERE clause and values its arguments; no match yields an empty
        // list.
        ArrayList<SdkThirdPartyPayment> petTypes = new ArrayList<>();
        Logger.info("GGG database = " + db + ", tbname = " + "thirdPartyPayment" + ", searchKeywords = " + searchKeywords + ", values = " + values);
        Cursor cursor = db.query("thirdPartyPayment", null, searchKeywords, values,
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Position 0 is id, so fields are read from position 1 in CREATE TABLE order.
                    String sn = cursor.getString(1);
                    String payUid = cursor.getString(2);
                    String reserve1 = cursor.getString(3);
                    String reserve2 = cursor.getString(4);
                    int status = cursor.getInt(5);
                    String extPrintInfo = cursor.getString(6);

                    SdkThirdPartyPayment payment = new SdkThirdPartyPayment();
                    payment.setSn(sn);
                    payment.setPayUid(payUid);
                    payment.setReserve1(reserve1);
                    payment.setReserve2(reserve2);
                    payment.setStatus(status);
                    if (!TextUtils.isEmpty(extPrintInfo)) {
                        payment.setExtPrintInfo(GsonUtil.getGson().fromJson(extPrintInfo, SdkThirdPartyPayment.ExtPrintInfo.class));
                    }

                    petTypes.add(payment);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return petTypes;
    }
}
