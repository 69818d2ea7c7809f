package app.db;

import cn.leapad.valririo.sync.entity.SyncProductReminderCycle;

import java.util.ArrayList;

/** The productReminderCycle table: the reminder cycles of each product reminder. */
public class ProductReminderCycleDao extends EntityDao<SyncProductReminderCycle> {

    public static final ProductReminderCycleDao instance = new ProductReminderCycleDao();

    private ProductReminderCycleDao() {
        super("productReminderCycle", SyncProductReminderCycle.class);
    }

    /** The cycles of the reminders set on the product. */
    public ArrayList<SyncProductReminderCycle> queryByUid(long productUid) {
        return query("productReminderUid IN (SELECT uid FROM productReminder WHERE productUid=?)",
                new String[]{String.valueOf(productUid)});
    }
}
