package db;

import cn.leapad.valririo.sync.entity.SyncTicketGratuityRuleItem;

import app.db.EntityDao;

/** The ticketGratuityRuleItem table: the synced tip rates offered on receipts. */
public class GratuityRuleDao extends EntityDao<SyncTicketGratuityRuleItem> {

    public static final GratuityRuleDao INSTANCE = new GratuityRuleDao();

    private GratuityRuleDao() {
        super("ticketGratuityRuleItem", SyncTicketGratuityRuleItem.class);
        createTable();
    }
}
