/*
 * Keeps, for each product and unit, the quantity that converts that unit into the product's base
 * unit, and reads those entries back. Table access goes through db and tableName, which come from
 * BaseDao; the constructor sets tableName, and createTable is the only code here that assigns db.
 * findExchangeQuantity uses queryExchanges and falls back to 1 when no entry exists.
 * deleteByProductUid removes every unit entry of a product.
 */
package app.db;

import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncProductUnitExchange;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import log.Logger;

public class ProductUnitExchangeDao extends BaseDao {
    private static ProductUnitExchangeDao instance;

    private ProductUnitExchangeDao() {
        // Sets the table name used by the BaseDao helpers; it matches the name used in the SQL
        // below.
        tableName = "productUnitExchange";
    }

    public static synchronized ProductUnitExchangeDao getInstance() {
        if (instance == null) {
            instance = new ProductUnitExchangeDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        // UNIQUE(productUid, productUnitUid) allows at most one factor for each product and unit.
        // exchangeQuantity cannot be NULL, and isTicket defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS productUnitExchange (id INTEGER PRIMARY KEY AUTOINCREMENT,userId INTEGER,productUid INTEGER,productUnitUid INTEGER,exchangeQuantity DECIMAL(18,8) NOT NULL,isBase INT(2) DEFAULT 0,isRequest INT(2) DEFAULT 0,enable INT(2) DEFAULT 1,isStockTaking TINYINT(2) DEFAULT NULL,isTicket SMALLINT(4) NOT NULL DEFAULT '0',UNIQUE(productUid, productUnitUid));");
        // The productUid index serves deleteByProductUid and the lookups in findExchangeQuantity.
        db.execSQL("CREATE INDEX IF NOT EXISTS `productUnitExchangeProductUidIdx` ON `productUnitExchange` (`productUid`);");
        return true;
    }

    public synchronized void deleteByProductUid(long productUid) {
        db.delete("productUnitExchange", "productUid=?", new String[]{productUid + ""});
    }

    /**
     * With no stored row, the result is 1, so the unit converts 1:1; a stored 12 returns 12.
     * Because the product and unit pair is unique, the first row is the only one.
     */
    public BigDecimal findExchangeQuantity(long productUid, long productUnitUid) {
        BigDecimal exchangeQuantity = BigDecimal.ONE;
        ArrayList<SyncProductUnitExchange> syncProductUnitExchanges = queryExchanges("productUid=? AND productUnitUid=?", new String[]{productUid + "", productUnitUid + ""});
        // The double negation means an empty list, or one CollectionUtil does not treat as
        // non-empty, returns the default of 1.
        if (!CollectionUtil.isNotEmpty(syncProductUnitExchanges)) {
            return exchangeQuantity;
        }
        SyncProductUnitExchange syncProductUnitExchange = syncProductUnitExchanges.get(0);
        return syncProductUnitExchange.getExchangeQuantity();
    }

    public ArrayList<SyncProductUnitExchange> queryExchanges(String searchKeywords, String[] values) {
        ArrayList<SyncProductUnitExchange> productUnitExchanges = new ArrayList<>();
        Logger.i("GGG database = " + db + ", tbname = productUnitExchange, searchKeywords = " + searchKeywords + ", values = " + values);
        // isBase DESC puts the base unit, with isBase 1, before the others, so a query by
        // productUid lists the base unit first.
        Cursor cursor = db.query("productUnitExchange", null, searchKeywords, values, null, null, "isBase DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Column 0, id, is skipped. userId is read as an int even though the column is
                    // INTEGER.
                    int userId = cursor.getInt(1);
                    long productUid = cursor.getLong(2);
                    long productUnitUid = cursor.getLong(3);
                    BigDecimal exchangeQuantity = DecimalUtil.toBigDecimal(cursor.getString(4));
                    int isBase = cursor.getInt(5);
                    int isRequest = cursor.getInt(6);
                    int enable = cursor.getInt(7);
                    SyncProductUnitExchange productUnitExchange = new SyncProductUnitExchange();
                    productUnitExchange.setUserId(userId);
                    productUnitExchange.setProductUid(productUid);
                    productUnitExchange.setProductUnitUid(productUnitUid);
                    productUnitExchange.setExchangeQuantity(exchangeQuantity);
                    productUnitExchange.setIsBase(isBase);
                    productUnitExchange.setIsRequest(isRequest);
                    productUnitExchange.setEnable(enable);
                    // When isStockTaking is NULL its setter is not called, so the object keeps
                    // whatever default it already has.
                    if (!cursor.isNull(8)) {
                        productUnitExchange.setIsStockTaking(cursor.getInt(8));
                    }
                    productUnitExchange.setIsTicket(cursor.getInt(9));
                    productUnitExchanges.add(productUnitExchange);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return productUnitExchanges;
    }
}
