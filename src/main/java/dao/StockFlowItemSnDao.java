package dao;

import app.db.EntityDao;
import cn.leapad.valririo.sync.entity.SyncStockFlowItemSN;

/** The stockFlowItemSN table: the serial numbers sent with the items of stock flows. */
public class StockFlowItemSnDao extends EntityDao<SyncStockFlowItemSN> {

    public static final StockFlowItemSnDao instance = new StockFlowItemSnDao();

    private StockFlowItemSnDao() {
        super("stockFlowItemSN", SyncStockFlowItemSN.class);
        createTable();
    }
}
