/*
 * Persists customer categories in a local customercategory table and reads them back as sync
 * entities. createTable must run before the other calls so the table exists, and it also reloads
 * the database handle that saveCategories and queryCategories share. Saving replaces the whole
 * table with the given array. Querying maps each row back by column position, so the column order
 * in the CREATE statement and the indexes in queryCategories must stay in step.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncCustomercategory;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCustomerCategory;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CustomerCategoryDao {

    private SQLiteDatabase db;
    /**
     * Lazily created single instance; getInstance is synchronized, so concurrent first calls
     * create only one object.
     */
    private static CustomerCategoryDao instance;

    private CustomerCategoryDao() {
        db = DatabaseHelper.getDatabase();
    }

    public synchronized static CustomerCategoryDao getInstance() {
        if (instance == null) {
            instance = new CustomerCategoryDao();
        }
        return instance;
    }

    public boolean createTable() {
        // Re-reads the handle from DatabaseHelper, so later calls on this instance use the handle
        // that was current when the table was created.
        db = DatabaseHelper.getDatabase();
        // IF NOT EXISTS makes repeated calls harmless, but an existing table keeps its old columns
        // because this statement never alters it.
        String sql = "CREATE TABLE IF NOT EXISTS customercategory ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId INTEGER,name TEXT,"
                + "discount VARCHAR(16) DEFAULT NULL,"
                + "uid BIGINT(19),enable INT(2),"
                + "isPoint INT(2),"
                + "defaultImagePath VARCHAR(255),"
                + "payUpgrade SMALLINT(2) DEFAULT NULL,"
                + "purchaseAmount DECIMAL(10,2)"
                + ");";
        db.execSQL(sql);

        return true;
    }

    public void saveCategories(SdkCustomerCategory[] customercategories) {
        // Deletes every row first, so afterwards the table holds exactly the given array, and an
        // empty array leaves it empty. userId is never put, so rows saved here keep that column
        // NULL.
        db.delete("customercategory", null, null);
        for (SdkCustomerCategory cus : customercategories) {
            ContentValues cv = new ContentValues();
            cv.put("name", cus.getName());
            // Decimal fields are written as text via DecimalUtil and parsed back with fromDbString
            // in queryCategories.
            cv.put("discount", DecimalUtil.toPlainString(cus.getDiscount()));
            cv.put("uid", cus.getUid());
            cv.put("enable", cus.getEnable());
            cv.put("isPoint", cus.getIsPoint());
            cv.put("defaultImagePath", cus.getDefaultImagePath());
            cv.put("payUpgrade", cus.getPayUpgrade());
            cv.put("purchaseAmount", DecimalUtil.toPlainString(cus.getPurchaseAmount()));

            db.insert("customercategory", null, cv);
        }
    }

    public ArrayList<SyncCustomercategory> queryCategories(String selection, String[] selectionArgs) {
        ArrayList<SyncCustomercategory> customercategories = new ArrayList<>();
        // Null columns returns every table column in declaration order; a null selection returns
        // every row.
        Cursor cursor = db.query("customercategory", null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Index 0 is the autoincrement id and is skipped. Indexes 1 to 9 follow the
                    // CREATE order, so a column added anywhere but the end shifts these reads.
                    int userId = cursor.getInt(1);
                    String name = cursor.getString(2);
                    BigDecimal discount = DecimalUtil.fromDbString(cursor.getString(3));
                    long uid = cursor.getLong(4);
                    int enable = cursor.getInt(5);
                    int isPoint = cursor.getInt(6);
                    String defaultImagePath = cursor.getString(7);
                    int payUpgrade = cursor.getInt(8);
                    BigDecimal purchaseAmount = DecimalUtil.fromDbString(cursor.getString(9));

                    SyncCustomercategory category = new SyncCustomercategory();
                    category.setUserId(userId);
                    category.setName(name);
                    category.setDiscount(discount);
                    category.setUid(uid);
                    category.setEnable(enable);
                    category.setIsPoint(isPoint);
                    category.setDefaultImagePath(defaultImagePath);
                    category.setPayUpgrade(payUpgrade);
                    category.setPurchaseAmount(purchaseAmount);

                    customercategories.add(category);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return customercategories;
    }

}
