package app.db;

import cn.leapad.valririo.sync.entity.SyncProductSN;

/** The productSN table: the serial numbers of products sold one by one, with their state. */
public class ProductSnDao extends EntityDao<SyncProductSN> {

    private static ProductSnDao instance;

    private ProductSnDao() {
        super("productSN", SyncProductSN.class);
    }

    public static synchronized ProductSnDao getInstance() {
        if (instance == null) {
            instance = new ProductSnDao();
        }
        return instance;
    }
}
