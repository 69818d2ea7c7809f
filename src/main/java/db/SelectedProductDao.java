package db;

import app.db.BaseDao;
import cn.valririo.www.mo.Product;

/**
 * The products picked in sale mode 9 (kept across restarts), table selectedProduct: one row per
 * product uid with the picked line as JSON.
 */
public class SelectedProductDao extends BaseDao {

    private static SelectedProductDao instance;

    private SelectedProductDao() {
        tableName = "selectedProduct";
        createTable();
    }

    public static synchronized SelectedProductDao getInstance() {
        if (instance == null) {
            instance = new SelectedProductDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS selectedProduct (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "productUid INTEGER UNIQUE, content TEXT);");
        return true;
    }

    /** Forgets the pick of the product. */
    public int delete(Product product) {
        if (product == null || product.getSdkProduct() == null) {
            return 0;
        }
        return db.delete(tableName, "productUid=?", new String[]{String.valueOf(product.getSdkProduct().getUid())});
    }
}
