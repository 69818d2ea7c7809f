package app.db;

import cn.leapad.valririo.sync.entity.SyncCaseProductItemExt;

/** The caseProductItemExt table: substitutes for case product items that are out of stock. */
public class CaseProductItemExtDao extends EntityDao<SyncCaseProductItemExt> {

    private static CaseProductItemExtDao instance;

    private CaseProductItemExtDao() {
        super("caseProductItemExt", SyncCaseProductItemExt.class);
    }

    public static synchronized CaseProductItemExtDao getInstance() {
        if (instance == null) {
            instance = new CaseProductItemExtDao();
        }
        return instance;
    }
}
