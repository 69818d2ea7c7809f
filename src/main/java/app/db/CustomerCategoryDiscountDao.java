/*
 * Stores the discount a customer category gets on a product category, and looks it up. createTable
 * creates the customerCategoryDiscount table and refreshes the database handle. queryDiscounts
 * maps matching rows to SyncCustomerCategoryDiscount objects by column position. getDiscount2
 * builds a filter on the two category uids on top of queryDiscounts and returns a single discount.
 */
package app.db;

import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncCustomerCategoryDiscount;
import cn.valririo.www.util.DecimalUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CustomerCategoryDiscountDao {

    private SQLiteDatabase db;
    private static CustomerCategoryDiscountDao instance;

    private CustomerCategoryDiscountDao() {
        db = DatabaseHelper.getDatabase();
    }

    public synchronized static CustomerCategoryDiscountDao getInstance() {
        if (instance == null) {
            instance = new CustomerCategoryDiscountDao();
        }
        return instance;
    }

    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        // There is no unique constraint on the category pair, so several rows may match one pair;
        // getDiscount2 then takes only the first.
        String sql = "CREATE TABLE IF NOT EXISTS customerCategoryDiscount ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId INTEGER,"
                + "uid BIGINT(19),"
                + "customerCategoryUid BIGINT(19),"
                + "productCategoryUserId INTEGER,"
                + "productCategoryUid BIGINT(19),"
                + "discount DECIMAL(10,2)"
                + ");";
        db.execSQL(sql);

        return true;
    }

    /**
     * Both uids are bound as strings, so categoryUid 12 and customerCategoryUid 3 become "12" and
     * "3". When several rows match, the discount of the first row the query returns is used. Null
     * means no row matched, which is distinct from a stored zero discount.
     */
    public BigDecimal getDiscount2(long categoryUid, long customerCategoryUid) {
        List<SyncCustomerCategoryDiscount> ccds = queryDiscounts("productCategoryUid=? and customerCategoryUid=?",
                new String[]{"" + categoryUid, "" + customerCategoryUid});
        if (ccds.size() > 0) {
            return ccds.get(0).getDiscount();
        }
        return null;
    }

    public ArrayList<SyncCustomerCategoryDiscount> queryDiscounts(String selection, String[] selectionArgs) {
        ArrayList<SyncCustomerCategoryDiscount> discounts = new ArrayList<>();

        // With null columns every column comes back in table order. The reads below skip index 0
        // (id) and take indexes 1 to 6 in CREATE order.
        Cursor cursor = db.query("customerCategoryDiscount", null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int userId = cursor.getInt(1);
                    long uid = cursor.getLong(2);
                    long customerCategoryUid = cursor.getLong(3);
                    int productCategoryUserId = cursor.getInt(4);
                    long productCategoryUid = cursor.getLong(5);
                    // discount is fetched as text and parsed by DecimalUtil rather than read as a
                    // number from the cursor.
                    BigDecimal discount = DecimalUtil.fromDbString(cursor.getString(6));

                    SyncCustomerCategoryDiscount ccd = new SyncCustomerCategoryDiscount();
                    ccd.setUserId(userId);
                    ccd.setUid(uid);
                    ccd.setCustomerCategoryUid(customerCategoryUid);
                    ccd.setProductCategoryUserId(productCategoryUserId);
                    ccd.setProductCategoryUid(productCategoryUid);
                    ccd.setDiscount(discount);

                    discounts.add(ccd);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return discounts;
    }

}
