/*
 * Records coupons used on sales tickets in the usedCoupon table and reports them per ticket or as
 * totals over a date range. saveCoupons writes each coupon with replace-on-conflict,
 * deleteByTicketUid clears a ticket's rows, and queryCoupons returns raw rows. queryUsedCoupons
 * joins with the ticket table to sum counts and discounts per coupon and type, optionally for one
 * cashier. Both queries build their objects through readCoupon, so their column layouts must
 * match.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.TicketUsedCoupon;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UsedCouponDao {

    private SQLiteDatabase db;

    private String tableName = "usedCoupon";

    private static UsedCouponDao instance;

    private UsedCouponDao() {
        db = DatabaseHelper.getDatabase();
    }

    public synchronized static UsedCouponDao getInstance() {
        if (instance == null) {
            instance = new UsedCouponDao();
        }
        return instance;
    }

    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        // The unique key (uid, ticketUid, type) lets a coupon appear once per ticket and type;
        // type defaults to 0 when an insert omits it.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid BIGINT(19)," +
                "ticketUid BIGINT(19)," +
                "name TEXT," +
                "count INT," +
                "totalDiscountPrice DECIMAL(10,5)," +
                "type INT DEFAULT '0'," +
                "UNIQUE(uid, ticketUid, type)" +
                ");";

        db.execSQL(sql);

        return true;
    }

    /**
     * Removes every coupon row of one ticket. Combined with saveCoupons, this lets a caller
     * rewrite a ticket's whole coupon list.
     */
    public synchronized void deleteByTicketUid(long ticketUid) {
        db.delete(tableName, "ticketUid=?", new String[]{ticketUid + ""});
    }

    /**
     * With CONFLICT_REPLACE, a coupon saved again for the same ticket and type replaces the
     * earlier row. For example, saving uid 5 on ticket 9 with count 2 after an earlier count of 1
     * leaves one row with count 2.
     */
    public synchronized void saveCoupons(List<TicketUsedCoupon> coupons) {
        if (CollectionUtil.isNotEmpty(coupons)) {
            for (TicketUsedCoupon coupon : coupons) {
                ContentValues cv = new ContentValues();
                cv.put("uid", coupon.getUid());
                cv.put("ticketUid", coupon.getTicketUid());
                cv.put("name", coupon.getName());
                cv.put("count", coupon.getCount());
                cv.put("totalDiscountPrice", DecimalUtil.toDbString(coupon.getTotalDiscountPrice()));
                cv.put("type", coupon.getType());
                db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }


    public ArrayList<TicketUsedCoupon> queryCoupons(String selection, String[] selectionArgs) {
        ArrayList<TicketUsedCoupon> coupons = new ArrayList<>();

        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    coupons.add(readCoupon(cursor));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return coupons;
    }

    /**
     * Passes cashier 0, which queryUsedCoupons treats as "no cashier filter".
     */
    public ArrayList<TicketUsedCoupon> queryCouponsByDate(String startDate, String endDate) {
        return queryUsedCoupons(0, startDate, endDate);
    }

    public ArrayList<TicketUsedCoupon> queryUsedCoupons(long casherUid, String startDate, String endDate) {
        ArrayList<TicketUsedCoupon> coupons = new ArrayList<>();

        String sql = "t.datetime>=? AND t.datetime<=?";
        String[] selectionArgs;
        // A cashier uid of 0 or below leaves the filter out and binds only the two dates. A
        // positive uid adds a third placeholder bound as its decimal text.
        if (casherUid <= 0) {
            selectionArgs = new String[]{startDate, endDate};
        } else {
            sql += " AND t.cashierUid=?";
            selectionArgs = new String[]{startDate, endDate, casherUid + ""};
        }

        // Totals per coupon over the tickets in the date range
        Cursor cursor = db.query(tableName
                        + " uc JOIN ticket t ON uc.ticketUid=t.uid",
                new String[]{"uc.id", "uc.uid", "NULL AS ticketUid", "name", "SUM(count)", "SUM(totalDiscountPrice)", "type"},
                sql, selectionArgs, "uc.uid, uc.type", null, null);

        // Each row covers one coupon uid and type, summed over every matching ticket; for example,
        // uid 5 used with counts 1 and 2 on two tickets in range yields count 3. ticketUid is
        // selected as NULL because a total spans several tickets, and uc.id fills index 0 so
        // readCoupon's indexes 1 to 6 line up.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    coupons.add(readCoupon(cursor));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return coupons;
    }


    /**
     * Reads indexes 1 to 6 and ignores index 0, so it serves both the plain table rows and the
     * aggregate projection, which places uc.id first.
     */
    private TicketUsedCoupon readCoupon(Cursor cursor) {
        TicketUsedCoupon coupon = new TicketUsedCoupon();
        coupon.setUid(cursor.getLong(1));
        coupon.setTicketUid(cursor.getLong(2));
        coupon.setName(cursor.getString(3));
        coupon.setCount(cursor.getInt(4));
        coupon.setTotalDiscountPrice(DecimalUtil.fromDbString(cursor.getString(5)));
        coupon.setType(cursor.getInt(6));
        return coupon;
    }

}
