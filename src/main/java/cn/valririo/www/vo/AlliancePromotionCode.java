package cn.valririo.www.vo;

import java.io.Serializable;

public class AlliancePromotionCode implements Serializable {
    private String promotionCouponCodeList;

    public String getPromotionCouponCodeList() {
        return promotionCouponCodeList;
    }
}
