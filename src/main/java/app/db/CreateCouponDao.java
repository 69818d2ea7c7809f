/*
 * Records coupons created for a ticket, with customer, promotion coupon and sending state. save
 * appends one row per coupon, query reads rows back in insertion order, and update changes only
 * the sending state of rows matching the coupon's ticket and code. createTable must run before any
 * of these.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.SdkCreateCoupon;

import java.util.ArrayList;
import java.util.List;

/** The createCoupon table: coupons handed out with a ticket and their sending state. */
public class CreateCouponDao extends BaseDao {

    private static CreateCouponDao instance;

    private CreateCouponDao() {
        tableName = "createCoupon";
    }

    public static synchronized CreateCouponDao getInstance() {
        if (instance == null) {
            instance = new CreateCouponDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        // There is no uniqueness constraint, so saving the same coupon twice makes two rows, and
        // update then changes both.
        db.execSQL("CREATE TABLE IF NOT EXISTS createCoupon (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "code TEXT,customerUid INTEGER,promotionCouponUid INTEGER,sendState INTEGER,ticketUid INTEGER);");
        return true;
    }

    public List<SdkCreateCoupon> query(String selection, String[] selectionArgs) {
        List<SdkCreateCoupon> result = new ArrayList<>();
        // The column order fixes the indexes 0 to 4 read below.
        Cursor cursor = db.query(tableName, new String[]{"code", "customerUid", "promotionCouponUid", "sendState",
                "ticketUid"}, selection, selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                SdkCreateCoupon coupon = new SdkCreateCoupon();
                coupon.setCode(cursor.getString(0));
                coupon.setCustomerUid(cursor.getLong(1));
                coupon.setPromotionCouponUid(cursor.getLong(2));
                coupon.setSendState(cursor.getInt(3));
                coupon.setTicketUid(cursor.getLong(4));
                result.add(coupon);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Writes the coupon's sending state back to its row, found by ticket and code. */
    public synchronized int update(SdkCreateCoupon coupon) {
        ContentValues values = new ContentValues();
        values.put("sendState", coupon.getSendState());
        // Returns the number of rows changed: 0 when no row has this ticket and code. All other
        // columns are left as saved.
        return db.update(tableName, values, "ticketUid=? AND code=?",
                new String[]{String.valueOf(coupon.getTicketUid()), coupon.getCode()});
    }

    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    public synchronized long save(SdkCreateCoupon coupon) {
        ContentValues values = new ContentValues();
        values.put("code", coupon.getCode());
        values.put("customerUid", coupon.getCustomerUid());
        values.put("promotionCouponUid", coupon.getPromotionCouponUid());
        values.put("sendState", coupon.getSendState());
        values.put("ticketUid", coupon.getTicketUid());
        return db.insert(tableName, null, values);
    }
}
