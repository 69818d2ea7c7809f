package app.db;

import cn.valririo.www.vo.PrepaidCardCost;

/** The prepaidCardCost table: prepaid card amounts spent on tickets. */
public class PrepaidCardCostDao extends EntityDao<PrepaidCardCost> {

    private static PrepaidCardCostDao instance;

    private PrepaidCardCostDao() {
        super("prepaidCardCost", PrepaidCardCost.class);
    }

    public static synchronized PrepaidCardCostDao getInstance() {
        if (instance == null) {
            instance = new PrepaidCardCostDao();
        }
        return instance;
    }

    /** The table is the one PrepaidCardDao keeps (a card may pay towards many tickets, so uid is not unique). */
    @Override
    public boolean createTable() {
        return PrepaidCardDao.getInstance().createTable();
    }

    public int deleteBySn(String sn) {
        return delete("sn=?", new String[]{sn});
    }
}
