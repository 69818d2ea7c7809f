/*
 * One shared supplier DAO, built on the first call to the synchronized getInstance. Everything
 * else comes from EntityDao.
 */
package app.db;

import cn.valririo.www.vo.SdkSupplier;

/** The supplier table. */
public class SupplierDao extends EntityDao<SdkSupplier> {

    private static SupplierDao instance;

    private SupplierDao() {
        super("supplier", SdkSupplier.class);
    }

    public static synchronized SupplierDao getInstance() {
        if (instance == null) {
            instance = new SupplierDao();
        }
        return instance;
    }
}
