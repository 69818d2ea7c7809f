package app.db;

import cn.leapad.valririo.sync.entity.SyncCate;

/** The productCate table: per product sale flags (counting, weighing, sale quantity updates) and estimated stock. */
public class SyncCateDao extends EntityDao<SyncCate> {

    private static SyncCateDao instance;

    private SyncCateDao() {
        super("productCate", SyncCate.class);
    }

    public static synchronized SyncCateDao getInstance() {
        if (instance == null) {
            instance = new SyncCateDao();
        }
        return instance;
    }
}
