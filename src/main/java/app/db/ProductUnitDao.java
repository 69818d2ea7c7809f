/*
 * One shared DAO for product units, built on the first call to the synchronized getInstance and
 * reused after that. It adds nothing to EntityDao.
 */
package app.db;

import cn.leapad.valririo.sync.entity.SyncProductUnit;

/** The productUnit table: the units products are measured in. */
public class ProductUnitDao extends EntityDao<SyncProductUnit> {

    private static ProductUnitDao instance;

    private ProductUnitDao() {
        super("productUnit", SyncProductUnit.class);
    }

    public static synchronized ProductUnitDao getInstance() {
        if (instance == null) {
            instance = new ProductUnitDao();
        }
        return instance;
    }
}
