package db;

import cn.leapad.valririo.sync.entity.SyncCustomerPrivilegeCardRule;

import app.db.EntityDao;

/** The customerPrivilegeCardRule table: the store's privilege card rules (uid, enabled), as synced. */
public class CustomerPrivilegeCardRuleDao extends EntityDao<SyncCustomerPrivilegeCardRule> {

    public static final CustomerPrivilegeCardRuleDao INSTANCE = new CustomerPrivilegeCardRuleDao();

    private CustomerPrivilegeCardRuleDao() {
        super("customerPrivilegeCardRule", SyncCustomerPrivilegeCardRule.class);
        createTable();
    }
}
