package app.db;

import cn.leapad.valririo.sync.entity.SyncTravelToCustomerRule;

/** The travelToCustomerRule table: the synced rules for turning travellers into customers. */
public class TravelRuleDao extends EntityDao<SyncTravelToCustomerRule> {

    public static final TravelRuleDao INSTANCE = new TravelRuleDao();

    private TravelRuleDao() {
        super("travelToCustomerRule", SyncTravelToCustomerRule.class);
        createTable();
    }
}
