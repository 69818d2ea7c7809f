package app.db;

import cn.valririo.www.vo.SdkCaseProductItem;

/** The caseProductItem table: the items (sub products) of case products. */
public class CaseProductManager extends EntityDao<SdkCaseProductItem> {

    private static CaseProductManager instance;

    private CaseProductManager() {
        super("caseProductItem", SdkCaseProductItem.class);
    }

    public static synchronized CaseProductManager getInstance() {
        if (instance == null) {
            instance = new CaseProductManager();
        }
        return instance;
    }
}
