/*
 * Looks up per-customer product prices in the productcustomerprice table, which has one row per
 * unique uid and indexes on product, category and customer. findPrice reads every row matching all
 * three uids, turns the text-stored decimals into BigDecimal, and then applies the salable rules
 * to the first row only. A DeviceUtil switch decides whether a priced row that is not salable may
 * still be returned.
 */
package app.db;

import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncProductCustomerPrice;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ProductCustomerPriceDao {
    /**
     * Not volatile; getInstance reads it only while holding the class lock, so no double check is
     * needed.
     */
    private static ProductCustomerPriceDao instance;
    private SQLiteDatabase database;

    private ProductCustomerPriceDao() {
        this.database = DatabaseHelper.getDatabase();
    }

    /**
     * The static synchronized modifier and the inner block both lock the same class monitor, which
     * the thread simply re-enters.
     */
    public static synchronized ProductCustomerPriceDao getInstance() {
        ProductCustomerPriceDao productCustomerPriceDao;
        synchronized (ProductCustomerPriceDao.class) {
            if (instance == null) {
                instance = new ProductCustomerPriceDao();
            }
            productCustomerPriceDao = instance;
        }
        return productCustomerPriceDao;
    }

    public boolean createTable() {
        // Refreshes the handle from DatabaseHelper before creating the table; IF NOT EXISTS makes
        // repeat calls harmless.
        this.database = DatabaseHelper.getDatabase();
        this.database.execSQL("CREATE TABLE IF NOT EXISTS productcustomerprice (id INTEGER PRIMARY KEY AUTOINCREMENT,uid BIGINT(19) NOT NULL,userId INT(10) NOT NULL,productUid BIGINT(19) NOT NULL,customerUserId INT(10) DEFAULT NULL,categoryUid BIGINT(19) NOT NULL,price DECIMAL(13,5),customerUid INTEGER,salable INT,minQuantity DECIMAL,baseQuantity DECIMAL,UNIQUE(uid));");
        this.database.execSQL("CREATE INDEX IF NOT EXISTS `productcustomerpriceProductUidIdx` ON `productcustomerprice` (`productUid`);");
        this.database.execSQL("CREATE INDEX IF NOT EXISTS `productcustomerpriceCategoryUidIdx` ON `productcustomerprice` (`categoryUid`);");
        this.database.execSQL("CREATE INDEX IF NOT EXISTS `productcustomerpriceCustomerUidIdx` ON `productcustomerprice` (`customerUid`);");
        return true;
    }

    /**
     * Column positions 0 to 10 follow the createTable order, so a new column must be added at the
     * end.
     */
    public SyncProductCustomerPrice findPrice(long productUid, long categoryUid, long customerUid) {
        String[] selectionArgs = {"" + productUid, "" + categoryUid, "" + customerUid};
        ArrayList<SyncProductCustomerPrice> prices = new ArrayList<>();
        Cursor cursor = this.database.query("productcustomerprice", null, "productUid=? AND categoryUid=? AND customerUid=?", selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(0);
                    long uid = cursor.getLong(1);
                    int userId = cursor.getInt(2);
                    long rowProductUid = cursor.getLong(3);
                    int customerUserId = cursor.getInt(4);
                    long rowCategoryUid = cursor.getLong(5);
                    String priceText = cursor.getString(6);
                    long rowCustomerUid = cursor.getLong(7);
                    int salable = cursor.getInt(8);
                    String minQuantityText = cursor.getString(9);
                    String baseQuantityText = cursor.getString(10);
                    SyncProductCustomerPrice syncProductCustomerPrice = new SyncProductCustomerPrice();
                    syncProductCustomerPrice.setId(id);
                    syncProductCustomerPrice.setUid(uid);
                    syncProductCustomerPrice.setUserId(userId);
                    syncProductCustomerPrice.setProductUid(rowProductUid);
                    syncProductCustomerPrice.setCustomerUserId(customerUserId);
                    syncProductCustomerPrice.setCategoryUid(rowCategoryUid);
                    // A null price stays null, which later rules treat as unpriced.
                    syncProductCustomerPrice.setPrice(priceText == null ? null : DecimalUtil.parse(priceText));
                    syncProductCustomerPrice.setCustomerUid(rowCustomerUid);
                    syncProductCustomerPrice.setSalable(salable);
                    // Missing quantities default to one, e.g. a row with no minQuantity gets 1.
                    syncProductCustomerPrice.setMinQuantity(minQuantityText == null ? BigDecimal.ONE : DecimalUtil.parse(minQuantityText));
                    syncProductCustomerPrice.setBaseQuantity(baseQuantityText == null ? BigDecimal.ONE : DecimalUtil.parse(baseQuantityText));
                    prices.add(syncProductCustomerPrice);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        // Only the first row counts, and the query has no ORDER BY; a first row with salable 1 and
        // a price is returned at once.
        if (CollectionUtil.isNotEmpty(prices)) {
            SyncProductCustomerPrice salableCandidate = prices.get(0);
            if (salableCandidate.getSalable() == 1 && salableCandidate.getPrice() != null) {
                return salableCandidate;
            }
        }
        // When the flag is off, a priced entry is returned even if it is not salable.
        if (CollectionUtil.isNotEmpty(prices)) {
            // Reached only when the first row was not both salable and priced: with the switch on,
            // a first row with salable 0 and price 12.5 gives null.
            SyncProductCustomerPrice candidate = prices.get(0);
            if (DeviceUtil.isEnabled("customerPriceSalableOnly")) {
                if (candidate.getSalable() == 1 && candidate.getPrice() != null) {
                    return candidate;
                }
                return null;
            } else if (candidate.getPrice() != null) {
                return candidate;
            }
        }
        return null;
    }
}
