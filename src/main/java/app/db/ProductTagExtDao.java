package app.db;

import cn.leapad.valririo.sync.entity.SyncProductTagExt;

/** The productTagExt table: extra data (tax rate) of product tags. */
public class ProductTagExtDao extends EntityDao<SyncProductTagExt> {

    private static ProductTagExtDao instance;

    private ProductTagExtDao() {
        super("productTagExt", SyncProductTagExt.class);
    }

    public static synchronized ProductTagExtDao getInstance() {
        if (instance == null) {
            instance = new ProductTagExtDao();
        }
        return instance;
    }
}
