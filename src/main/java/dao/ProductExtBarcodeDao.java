package dao;

import app.db.EntityDao;
import cn.leapad.valririo.sync.entity.SyncProductExtBarcodes;

/** The productExtBarcodes table: the extra barcodes of products, synced from the server. */
public class ProductExtBarcodeDao extends EntityDao<SyncProductExtBarcodes> {

    private static ProductExtBarcodeDao instance;

    private ProductExtBarcodeDao() {
        super("productExtBarcodes", SyncProductExtBarcodes.class);
        createTable();
    }

    public static synchronized ProductExtBarcodeDao getInstance() {
        if (instance == null) {
            instance = new ProductExtBarcodeDao();
        }
        return instance;
    }
}
