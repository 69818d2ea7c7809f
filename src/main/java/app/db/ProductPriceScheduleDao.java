/*
 * One shared DAO for scheduled price changes, built lazily. The synchronized getter also creates
 * the table on first use.
 */
package app.db;

import cn.leapad.valririo.sync.entity.SyncProductPriceSchedule;

/** The productPriceSchedule table: scheduled product price changes sent to this store. */
public class ProductPriceScheduleDao extends EntityDao<SyncProductPriceSchedule> {

    private static ProductPriceScheduleDao instance;

    private ProductPriceScheduleDao() {
        super("productPriceSchedule", SyncProductPriceSchedule.class);
    }

    public static synchronized ProductPriceScheduleDao getInstance() {
        if (instance == null) {
            instance = new ProductPriceScheduleDao();
            // Runs once, on the first call only, before any caller receives the instance.
            instance.createTable();
        }
        return instance;
    }
}
