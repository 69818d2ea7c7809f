package app.db;

import cn.valririo.www.mo.SdkPrepaidCardRule;

/** The prepaidCardRule table: the store's prepaid card rules (face value, price, valid period), looked up by uid. */
public class PrepaidCardRuleDao extends EntityDao<SdkPrepaidCardRule> {

    private static PrepaidCardRuleDao instance;

    private PrepaidCardRuleDao() {
        super("prepaidCardRule", SdkPrepaidCardRule.class);
        createTable();
    }

    public static synchronized PrepaidCardRuleDao getInstance() {
        if (instance == null) {
            instance = new PrepaidCardRuleDao();
        }
        return instance;
    }
}
