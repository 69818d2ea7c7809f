package app.db;

import cn.leapad.valririo.sync.entity.SyncClientPadOrdeRuleDetail;

/** The clientPadOrderRuleDetail table: the descriptions the ordering pad shows for products and combo groups. */
public class OrderRuleDetailTable extends EntityDao<SyncClientPadOrdeRuleDetail> {

    public static final OrderRuleDetailTable INSTANCE = new OrderRuleDetailTable();

    private OrderRuleDetailTable() {
        super("clientPadOrderRuleDetail", SyncClientPadOrdeRuleDetail.class);
        createTable();
    }
}
