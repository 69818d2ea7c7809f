package app.dao;

import app.db.EntityDao;
import cn.leapad.valririo.sync.entity.SyncClientPadOrdeRuleItem;

/** The clientPadOrderRuleItem table: the pictures of products and promotion rules on the ordering pad. */
public class OrderRuleItemTable extends EntityDao<SyncClientPadOrdeRuleItem> {

    public static final OrderRuleItemTable INSTANCE = new OrderRuleItemTable();

    private OrderRuleItemTable() {
        super("clientPadOrderRuleItem", SyncClientPadOrdeRuleItem.class);
        createTable();
    }
}
