package dao;

import app.db.EntityDao;
import cn.leapad.valririo.sync.entity.SyncStockflowRemarksOption;

/** The stockflowRemarksOption table: the remark options (reasons) of stock flows, synced from the server. */
public class RemarksOptionDao extends EntityDao<SyncStockflowRemarksOption> {

    public static final RemarksOptionDao instance = new RemarksOptionDao();

    private RemarksOptionDao() {
        super("stockflowRemarksOption", SyncStockflowRemarksOption.class);
        createTable();
    }
}
