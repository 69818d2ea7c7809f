/*
 * One shared DAO for product reminders, built on the first synchronized getInstance call, with a
 * lookup of a product's reminder by the product's uid.
 */
package app.db;

import cn.leapad.valririo.sync.entity.SyncProductReminder;

/** The productReminder table: repurchase reminders set on products. */
public class ProductReminderDao extends EntityDao<SyncProductReminder> {

    private static ProductReminderDao instance;

    private ProductReminderDao() {
        super("productReminder", SyncProductReminder.class);
    }

    public static synchronized ProductReminderDao getInstance() {
        if (instance == null) {
            instance = new ProductReminderDao();
        }
        return instance;
    }

    /**
     * The uid is bound as a string argument. When several rows match, queryFirst decides which one
     * is returned.
     */
    public SyncProductReminder findByProductUid(long productUid) {
        return queryFirst("productUid=?", new String[]{String.valueOf(productUid)});
    }
}
