/*
 * Defines the customermanagement table and reads its rows into SyncCustomerManagement objects. The
 * single instance gets its handle from DatabaseHelper at construction and again in createTable.
 * queryCustomerManagement runs a selection and arguments built by the caller, logs them, and maps
 * each row by column position. Nothing here writes rows.
 */
package app.db;

import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncCustomerManagement;
import cn.valririo.www.util.DecimalUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;

import log.Logger;

public class CustomerManagementDao {

    /**
     * Built lazily under the synchronized getInstance.
     */
    private static CustomerManagementDao instance;

    public static synchronized CustomerManagementDao getInstance() {
        if (instance == null) {
            instance = new CustomerManagementDao();
        }

        return instance;
    }

    /**
     * Replaced by createTable on each call.
     */
    private SQLiteDatabase db;

    private CustomerManagementDao() {
        db = DatabaseHelper.getDatabase();
    }

    /**
     * Only id is unique, so this table does not stop several rows from sharing a userId.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS customermanagement (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INT(10)," +
                "membershipCardImagePath VARCHAR(255) DEFAULT NULL," +
                "promotionCouponUidForFresher INTEGER DEFAULT NULL," +
                "promotionCouponUidForTicketComment INTEGER DEFAULT NULL," +
                "rewardPointForFresher INT(10) DEFAULT NULL," +
                "defaultCategoryUidForFresher INTEGER DEFAULT NULL," +
                "rewardPointForReferrer INT(10) DEFAULT NULL," +
                "rewardCouponUidForReferrer INTEGER DEFAULT NULL," +
                "customerDayType INT DEFAULT NULL," +
                "customerDay INT(2) DEFAULT NULL," +
                "customerDayPointMultiple DECIMAL(10,2) DEFAULT NULL," +
                "defaultCategoryUidForClient INTEGER DEFAULT NULL," +
                "customerDays VARCHAR(255) DEFAULT NULL" +
                ");");
        return true;
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows. searchKeywords is
     * the WHERE clause with ? placeholders filled from values.
     */
    public ArrayList<SyncCustomerManagement> queryCustomerManagement(String searchKeywords, String[] values) {
        ArrayList<SyncCustomerManagement> result = new ArrayList<>();

        // Joining the values array into a string prints the array reference, not its elements.
        Logger.info("GGG database = " + db + ", tbname = customermanagement, searchKeywords = " + searchKeywords + ", values = " + values);
        Cursor cursor = db.query("customermanagement", null, searchKeywords, values, null, null, null);
        if (cursor == null) {
            return result;
        }

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Positions 1 to 13 follow the column order in createTable, with 0 being id.
                // Nullable columns are read into primitives, so the object cannot carry null for
                // them.
                int userId = cursor.getInt(1);
                String membershipCardImagePath = cursor.getString(2);
                long promotionCouponUidForFresher = cursor.getLong(3);
                long promotionCouponUidForTicketComment = cursor.getLong(4);
                int rewardPointForFresher = cursor.getInt(5);
                long defaultCategoryUidForFresher = cursor.getLong(6);
                int rewardPointForReferrer = cursor.getInt(7);
                long rewardCouponUidForReferrer = cursor.getLong(8);
                int customerDayType = cursor.getInt(9);
                int customerDay = cursor.getInt(10);
                // The multiplier is read as text and parsed by DecimalUtil into a BigDecimal.
                BigDecimal customerDayPointMultiple = DecimalUtil.parseDecimal(cursor.getString(11));
                long defaultCategoryUidForClient = cursor.getLong(12);
                String customerDays = cursor.getString(13);

                SyncCustomerManagement customerManagement = new SyncCustomerManagement();
                customerManagement.setUserId(userId);
                customerManagement.setMembershipCardImagePath(membershipCardImagePath);
                customerManagement.setPromotionCouponUidForFresher(promotionCouponUidForFresher);
                customerManagement.setPromotionCouponUidForTicketComment(promotionCouponUidForTicketComment);
                customerManagement.setRewardPointForFresher(rewardPointForFresher);
                customerManagement.setDefaultCategoryUidForFresher(defaultCategoryUidForFresher);
                customerManagement.setRewardPointForReferrer(rewardPointForReferrer);
                customerManagement.setRewardCouponUidForReferrer(rewardCouponUidForReferrer);
                customerManagement.setCustomerDay(customerDay);
                customerManagement.setCustomerDayPointMultiple(customerDayPointMultiple);
                customerManagement.setDefaultCategoryUidForClient(defaultCategoryUidForClient);
                // The setters run in a different order from the columns; each one still gets the
                // value read from its own column above.
                customerManagement.setCustomerDayType(customerDayType);
                customerManagement.setCustomerDays(customerDays);
                result.add(customerManagement);

                cursor.moveToNext();
            }
        }

        cursor.close();
        return result;
    }
}
