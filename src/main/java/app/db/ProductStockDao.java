/*
 * Stages product stock levels in the productStocks table and copies them onto the product table.
 * resetTable drops and recreates the staging table, saveStocks fills it in one transaction, and
 * syncStockToProduct writes the staged stock into matching product rows. queryNotExistProductUids
 * lists staged uids that have no product.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.ProductStock;
import cn.valririo.www.util.DecimalUtil;

public class ProductStockDao extends BaseDao {
    private static ProductStockDao instance = null;

    private ProductStockDao() {
        // The SQL in queryNotExistProductUids and syncStockToProduct names productStocks directly,
        // so that SQL must change if this name does.
        tableName = "productStocks";
    }

    public synchronized static ProductStockDao getInstance() {
        if (instance == null) {
            instance = new ProductStockDao();
        }

        return instance;
    }

    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        // UNIQUE(productUid) keeps one stock row per product.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT,productUid INTEGER,stock DECIMAL(10,5),UNIQUE(productUid));";
        db.execSQL(sql);

        return true;
    }

    public boolean resetTable() {
        if (DatabaseHelper.tableExists(tableName)) {
            DatabaseHelper.dropTable(tableName);
        }

        createTable();

        return true;
    }

    /**
     * 查询库存中在商品表里不存在的productUid
     */
    public Cursor queryNotExistProductUids() {
        // Dropped first because CREATE TABLE IF NOT EXISTS ... AS would otherwise keep an older
        // snapshot. The returned cursor holds at most 500 uids, and the caller must close it.
        DatabaseHelper.dropTable("notExistProductUids");
        db.execSQL("CREATE TABLE IF NOT EXISTS notExistProductUids AS SELECT productUid FROM productStocks ps WHERE ps.productUid NOT IN (SELECT uid FROM product)");

        return db.query("notExistProductUids", null, null, null, null, null, null, String.valueOf(500));
    }

    /**
     * 保存商品库存信息
     */
    public synchronized void saveStocks(ProductStock[] productStocks) {
        db.beginTransaction();

        for (ProductStock productStock : productStocks) {
            ContentValues values = new ContentValues();
            values.put("productUid", productStock.getProductUid());
            // A productUid already stored conflicts with the unique key and is not added again;
            // getStock must not be null.
            values.put("stock", DecimalUtil.formatDecimal(productStock.getStock().toString()));

            db.insert(tableName, null, values);
        }

        // Marking success before endTransaction commits all the inserts together.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void syncStockToProduct() {
        if (!DatabaseHelper.tableExists(tableName)) {
            return;
        }

        // WHERE EXISTS limits the update to products that have a staged row; without it, the
        // subquery would find no row for other products and set their stock to NULL.
        String sql = "UPDATE product SET stock=(SELECT stock FROM " + tableName + " WHERE product.uid=productStocks.productUid) WHERE EXISTS (SELECT stock FROM " + tableName + " WHERE product.uid=productStocks.productUid)";
        db.execSQL(sql);
    }
}
