package app.db;

import java.util.List;

import cn.leapad.valririo.sync.entity.SyncProductAreaRule;

/** The productAreaRule table: the store's product area rules (the area a sold item is booked to). */
public final class AreaRuleDao extends EntityDao<SyncProductAreaRule> {
    public static final AreaRuleDao INSTANCE = new AreaRuleDao();

    private AreaRuleDao() {
        super("productAreaRule", SyncProductAreaRule.class);
    }

    public List<SyncProductAreaRule> queryAll() {
        return query(null, null);
    }
}
