/*
 * Exposes the synced product attribute configuration rows through one eagerly built EntityDao.
 */
package app.db;

import cn.leapad.valririo.sync.entity.SyncUserProductAttributeConfig;

/** The userProductAttributeConfig table: the synced product attribute settings. */
public class ProductAttributeConfigDao extends EntityDao<SyncUserProductAttributeConfig> {

    /**
     * Created when the class initialises, which runs createTable before any caller gets INSTANCE.
     */
    public static final ProductAttributeConfigDao INSTANCE = new ProductAttributeConfigDao();

    private ProductAttributeConfigDao() {
        super("userProductAttributeConfig", SyncUserProductAttributeConfig.class);
        createTable();
    }
}
