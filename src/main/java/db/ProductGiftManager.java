package db;

import app.db.BaseDao;

/**
 * The products a cashier may give away (the gift list), table giftProduct: one row per product
 * uid. Used when the cashier's gifts are limited to this list.
 */
public class ProductGiftManager extends BaseDao {

    public static final ProductGiftManager instance = new ProductGiftManager();

    private ProductGiftManager() {
        tableName = "giftProduct";
        createTable();
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS giftProduct (id INTEGER PRIMARY KEY AUTOINCREMENT, productUid INTEGER UNIQUE);");
        return true;
    }

    /** Whether the product is on the gift list. */
    public boolean contains(long productUid) {
        return exists("productUid=?", new String[]{String.valueOf(productUid)});
    }
}
