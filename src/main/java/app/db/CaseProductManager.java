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

    /** The items the case product is made of (its recipe), in stored order; empty when it has none. */
    public java.util.List<SdkCaseProductItem> getCaseItems(cn.valririo.www.vo.SdkProduct caseProduct) {
        return query("caseProductUid=?", new String[]{String.valueOf(caseProduct.getUid())});
    }
}
