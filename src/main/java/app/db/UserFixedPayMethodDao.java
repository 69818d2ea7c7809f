/*
 * Defines the userFixedPayMethod table, where each payment code appears once, and reads its rows
 * into SdkCustomerPayMethod ordered by orderNum. The instance takes its handle from DatabaseHelper
 * at construction and again in createTable. queryPayMethods groups by code and reads core columns
 * by position. The optional purchase flags are read by name through CursorUtil.getInteger into
 * boxed Integers.
 */
package app.db;

import cn.valririo.www.util.CursorUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCustomerPayMethod;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;

public class UserFixedPayMethodDao {

    /**
     * Built lazily on first use.
     */
    private static UserFixedPayMethodDao instance;

    /**
     * Not synchronized, unlike getInstance in the other DAOs.
     */
    public static UserFixedPayMethodDao getInstance() {
        if (instance == null) {
            instance = new UserFixedPayMethodDao();
        }

        return instance;
    }

    /**
     * Set in the constructor and replaced by createTable.
     */
    private SQLiteDatabase db;

    private UserFixedPayMethodDao() {
        db = DatabaseHelper.getDatabase();
    }

    /**
     * UNIQUE(code) allows one row per payment code. The quoted defaults '0' and '100' are stored
     * as integers because the columns have integer affinity.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS userFixedPayMethod (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INT(19)," +
                "uid INT(19)," +
                "code INTEGER NOT NULL," +
                "name TEXT NOT NULL," +
                "showInClient INTEGER," +
                " useForRecharge INT DEFAULT '0'," +
                "surcharge DECIMAL(10,5)," +
                "orderNum INTEGER DEFAULT '100'," +
                "enable INTEGER," +
                "datetime TEXT," +
                "useBuyGiftpackage INTEGER," +
                "useBuyNewPassproduct INTEGER DEFAULT NULL," +
                "useBuyShoppingcard INTEGER DEFAULT NULL," +
                "useBuyPrepaidcard INTEGER DEFAULT NULL," +
                "useBuyPrivilegecard INTEGER DEFAULT NULL," +
                "UNIQUE(code)" +
                ");");
        return true;
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows; where and values
     * form the filter.
     */
    public ArrayList<SdkCustomerPayMethod> queryPayMethods(String where, String[] values) {
        ArrayList<SdkCustomerPayMethod> result = new ArrayList<>();
        // GROUP BY code gives at most one row per code, and orderNum ASC puts lower numbers first.
        // Rows with equal orderNum have no fixed order.
        Cursor cursor = db.query("userFixedPayMethod", null, where, values, "code", null, "orderNum ASC");
        if (cursor == null) {
            return result;
        }

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Positions 1 to 10 follow the column order in createTable; the userId read here
                // is not copied onto the result.
                int userId = cursor.getInt(1);
                long uid = cursor.getLong(2);
                int code = cursor.getInt(3);
                String name = cursor.getString(4);
                int showInClient = cursor.getInt(5);
                int useForRecharge = cursor.getInt(6);
                // surcharge is read as text and parsed by DecimalUtil into a BigDecimal.
                BigDecimal surcharge = DecimalUtil.parseDecimal(cursor.getString(7));
                int orderNum = cursor.getInt(8);
                int enable = cursor.getInt(9);
                String datetime = cursor.getString(10);
                // These flags go into boxed Integers, unlike the primitive reads above, and are
                // looked up by column name.
                Integer useBuyGiftpackage = CursorUtil.getInteger(cursor, "useBuyGiftpackage");
                Integer useBuyNewPassproduct = CursorUtil.getInteger(cursor, "useBuyNewPassproduct");
                Integer useBuyShoppingcard = CursorUtil.getInteger(cursor, "useBuyShoppingcard");
                Integer useBuyPrepaidcard = CursorUtil.getInteger(cursor, "useBuyPrepaidcard");
                Integer useBuyPrivilegecard = CursorUtil.getInteger(cursor, "useBuyPrivilegecard");

                SdkCustomerPayMethod payMethod = new SdkCustomerPayMethod();
                payMethod.setUid(uid);
                payMethod.setCode(code);
                payMethod.setName(name);
                payMethod.setEnable(enable);
                payMethod.setDatetime(datetime);
                // apiName is filled from the same name column, so both fields hold the same text.
                payMethod.setApiName(name);

                payMethod.setUseForRecharge(useForRecharge);
                payMethod.setSurcharge(surcharge);
                payMethod.setShowInClient(showInClient);
                payMethod.setOrderNum(orderNum);

                payMethod.setUseBuyGiftpackage(useBuyGiftpackage);
                payMethod.setUseBuyNewPassproduct(useBuyNewPassproduct);
                payMethod.setUseBuyShoppingcard(useBuyShoppingcard);
                payMethod.setUseBuyPrepaidcard(useBuyPrepaidcard);
                payMethod.setUseBuyPrivilegecard(useBuyPrivilegecard);
                result.add(payMethod);

                cursor.moveToNext();
            }
        }

        cursor.close();
        return result;
    }
}
