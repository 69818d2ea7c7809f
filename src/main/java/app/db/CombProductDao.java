/*
 * Singleton DAO for the combProductItem table; all access goes through methods inherited from
 * EntityDao.
 */
package app.db;

import cn.valririo.www.vo.SdkCombProductItem;

/** The combProductItem table: the items of combination products. */
public class CombProductDao extends EntityDao<SdkCombProductItem> {

    private static CombProductDao instance;

    private CombProductDao() {
        super("combProductItem", SdkCombProductItem.class);
    }

    /**
     * synchronized so concurrent first calls share one instance.
     */
    public static synchronized CombProductDao getInstance() {
        if (instance == null) {
            instance = new CombProductDao();
        }
        return instance;
    }
}
