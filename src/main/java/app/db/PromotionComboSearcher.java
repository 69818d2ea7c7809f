package app.db;

import cn.valririo.www.vo.SdkPromotionCombo;

/**
 * The promotionCombo table: the products of each combo group, by combo group and option package
 * (promotionComboGroupUid, promotionOptionPackageUid), each with its quantity.
 */
public class PromotionComboSearcher extends EntityDao<SdkPromotionCombo> {

    private static PromotionComboSearcher instance;

    private PromotionComboSearcher() {
        super("promotionCombo", SdkPromotionCombo.class);
        createTable();
    }

    public static synchronized PromotionComboSearcher getInstance() {
        if (instance == null) {
            instance = new PromotionComboSearcher();
        }
        return instance;
    }
}
