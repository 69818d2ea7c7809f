/*
 * Wraps the semifinishedproduct table as a singleton on the DatabaseHelper database. createTable
 * builds the schema, and querySemiFinishedProducts copies matching rows into
 * SdkSemiFinishedProduct objects by column position.
 */
package app.db;

import android.database.Cursor;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkSemiFinishedProduct;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SemiFinishedProductTable {

    /**
     * Taken at construction and taken again by createTable, so queries use the handle that was
     * current when the table was created.
     */
    private SQLiteDatabase db;
    private static SemiFinishedProductTable instance;

    private SemiFinishedProductTable() {
        db = DatabaseHelper.getDatabase();
    }

    public static synchronized SemiFinishedProductTable getInstance() {
        if (instance == null) {
            instance = new SemiFinishedProductTable();
        }

        return instance;
    }

    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        // The read below indexes columns by position, from userId at 1 to bakeMinute at 13, so
        // this order must stay fixed and new columns belong at the end. UNIQUE(uid) allows one row
        // per uid, and rows inserted without bake values get 0 for bakeHour and bakeMinute.
        String sql = "CREATE TABLE IF NOT EXISTS semifinishedproduct ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INTEGER," +
                "uid INTEGER," +
                "semiFinishedProductUid INTEGER," + // 半成品
                "hasFinishedProduct INTEGER," + //是否有成品
                "finishedProductUid INTEGER," + //成品uid
                "finishedProductUnitUid INTEGER," +
                "finishedProductQuantity decimal(10,5)," +
                "minProduceQuantity decimal(10,5)," + //最小生产数量
                "shelfLife INTEGER," + //保质期
                "shelfLifeMinute INTEGER," + //保质期（分钟）
                "expiredRemindTime INTEGER," + //过期提醒时间
                "bakeHour INT(10) DEFAULT 0," +
                "bakeMinute INT(10) DEFAULT 0," +
                "UNIQUE(uid)" +
                ");";

        db.execSQL(sql);
        return true;
    }

    /**
     * str is a WHERE clause whose ? placeholders are bound from args, and a null str selects every
     * row. No ORDER BY is passed, so this call does not fix the row order.
     */
    public List<SdkSemiFinishedProduct> querySemiFinishedProducts(String str, String[] args) {
        List<SdkSemiFinishedProduct> semiFinishedProductList = new ArrayList<>();
        String sql = str;
        Cursor cursor = db.query("semifinishedproduct", null, sql, args, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Position 0, the id, is not read, so the returned objects carry no row id.
                    int userId = cursor.getInt(1);
                    long uid = cursor.getLong(2);
                    long semiFinishedProductUid = cursor.getLong(3);
                    int hasFinishedProduct = cursor.getInt(4);
                    long finishedProductUid = cursor.getLong(5);
                    long finishedProductUnitUid = cursor.getLong(6);

                    BigDecimal finishedProductQuantity = DecimalUtil.parseDecimal(cursor.getString(7));
                    // minProduceQuantity is checked with isNull first, so a missing minimum stays
                    // null instead of going through parseDecimal; finishedProductQuantity above
                    // has no such check.
                    BigDecimal minProduceQuantity = cursor.isNull(8) ? null : DecimalUtil.parseDecimal(cursor.getString(8));

                    int shelfLife = cursor.getInt(9);
                    int shelfLifeMinute = cursor.getInt(10);
                    int expiredRemindTime = cursor.getInt(11);

                    // bakeHour and bakeMinute default to 0 in the schema, so rows written without
                    // them read back as 0.
                    int bakeHour = cursor.getInt(12);
                    int bakeMinute = cursor.getInt(13);

                    SdkSemiFinishedProduct semiFinishedProduct = new SdkSemiFinishedProduct();
                    semiFinishedProduct.setUserId(userId);
                    semiFinishedProduct.setUid(uid);
                    semiFinishedProduct.setSemiFinishedProductUid(semiFinishedProductUid);
                    semiFinishedProduct.setHasFinishedProduct(hasFinishedProduct);
                    semiFinishedProduct.setFinishedProductUid(finishedProductUid);
                    semiFinishedProduct.setFinishedProductUnitUid(finishedProductUnitUid);
                    semiFinishedProduct.setFinishedProductQuantity(finishedProductQuantity);
                    semiFinishedProduct.setMinProduceQuantity(minProduceQuantity);

                    semiFinishedProduct.setShelfLife(shelfLife);
                    semiFinishedProduct.setShelfLifeMinute(shelfLifeMinute);
                    semiFinishedProduct.setExpiredRemindTime(expiredRemindTime);

                    semiFinishedProduct.setBakeHour(bakeHour);
                    semiFinishedProduct.setBakeMinute(bakeMinute);

                    semiFinishedProductList.add(semiFinishedProduct);
                    cursor.moveToNext();
                }
            }
            // Closed after the loop; the returned list is empty when the cursor is null or nothing
            // matches.
            cursor.close();
        }
        return semiFinishedProductList;
    }
}
