/*
 * Stores which suppliers supply each product, with last and current buy prices, in a local SQLite
 * table, and reads matching rows back as SdkProductSupplierRange objects through a lazily created
 * single instance.
 */
package app.db;

import android.database.Cursor;

import cn.valririo.www.util.CursorUtil;
import cn.valririo.www.vo.SdkProductSupplierRange;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class ProductSupplierRangeTable extends BaseDao {

    private static ProductSupplierRangeTable instance;

    private ProductSupplierRangeTable() {
        // Within this class db is set only in createTable, so createTable has to run before
        // queryRanges.
        tableName = "productsupplierrange";
    }

    public synchronized static ProductSupplierRangeTable getInstance() {
        if (instance == null) {
            instance = new ProductSupplierRangeTable();
        }

        return instance;
    }

    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        // The UNIQUE constraint allows one row per product, supplier and source type combination,
        // and queryRanges reads most of these columns by their position here.
        String cmd = "CREATE TABLE IF NOT EXISTS productsupplierrange (id INTEGER PRIMARY KEY AUTOINCREMENT,userId INTEGER,productUid INTEGER,supplierUid INTEGER,sourceType INTEGER,lastBuyPrice decimal(15,8),buyPrice decimal(15,8),isDefault INTEGER,dateTime TEXT,sysUpdateTime TEXT,UNIQUE(productUid,supplierUid,sourceType));";
        db.execSQL(cmd);

        return true;
    }

    public List<SdkProductSupplierRange> queryRanges(String selection, String[] selectionArgs) {
        List<SdkProductSupplierRange> result = new LinkedList<>();
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them; an empty
        // list means no match.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Positions 1 to 9 follow the column order of createTable with id at 0
                    // skipped, while the two prices are read by column name through CursorUtil.
                    int userId = cursor.getInt(1);
                    long productUid = cursor.getLong(2);
                    long supplierUid = cursor.getLong(3);
                    int sourceType = cursor.getInt(4);
                    BigDecimal lastBuyPrice = CursorUtil.getDecimal(cursor, "lastBuyPrice");
                    BigDecimal buyPrice = CursorUtil.getDecimal(cursor, "buyPrice");
                    int isDefault = cursor.getInt(7);
                    String dateTime = cursor.getString(8);
                    String sysUpdateTime = cursor.getString(9);
                    SdkProductSupplierRange sdkProductSupplierRange = new SdkProductSupplierRange(userId, productUid, supplierUid, sourceType, lastBuyPrice, buyPrice, isDefault, dateTime, sysUpdateTime);
                    result.add(sdkProductSupplierRange);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return result;
    }
}
