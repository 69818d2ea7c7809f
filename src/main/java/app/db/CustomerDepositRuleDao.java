/*
 * Singleton DAO for the synced customerDepositRule table, which it creates when the instance is
 * first built. Reads go through inherited EntityDao methods.
 */
package app.db;

import cn.leapad.valririo.sync.entity.SyncCustomerDepositRule;

/** The customerDepositRule table: the synced rule for customer deposits. */
public class CustomerDepositRuleDao extends EntityDao<SyncCustomerDepositRule> {

    private static CustomerDepositRuleDao instance;

    private CustomerDepositRuleDao() {
        super("customerDepositRule", SyncCustomerDepositRule.class);
        createTable();
    }

    /**
     * synchronized so the table creation in the constructor runs only once.
     */
    public static synchronized CustomerDepositRuleDao getInstance() {
        if (instance == null) {
            instance = new CustomerDepositRuleDao();
        }
        return instance;
    }
}
