/*
 * A Serializable, read-only holder of a list of promotion coupon codes; the list may be null.
 */
package cn.valririo.www.vo;

import java.util.List;
import java.io.Serializable;

public class AlliancePromotionCode implements Serializable {
    private List<String> promotionCouponCodeList;

    public List<String> getPromotionCouponCodeList() {
        return promotionCouponCodeList;
    }
}
