package app.db;

import cn.leapad.valririo.sync.entity.SyncCashierdailysummaryconfig;

/** The cashierDailySummaryConfig table: the synced business-day settings of the daily summary (the first row is used). */
public class CashierConfigDao extends EntityDao<SyncCashierdailysummaryconfig> {

    private static CashierConfigDao instance;

    private CashierConfigDao() {
        super("cashierDailySummaryConfig", SyncCashierdailysummaryconfig.class);
        createTable();
    }

    public static synchronized CashierConfigDao getInstance() {
        if (instance == null) {
            instance = new CashierConfigDao();
        }
        return instance;
    }
}
