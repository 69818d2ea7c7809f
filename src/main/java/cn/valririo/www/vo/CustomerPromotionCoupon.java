package cn.valririo.www.vo;

import java.io.Serializable;

public class CustomerPromotionCoupon implements Serializable {
    private String code;
    private String createdDateTime;
    private String expiredDate;
    private String originalCouponCode;
    private String originalCouponNo;
    private SdkPromotionCoupon promotionCoupon;
    private long promotionCouponUid;
    private String startDate;
    private int type;

    public String getCode() {
        return code;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getOriginalCouponCode() {
        return originalCouponCode;
    }

    public String getOriginalCouponNo() {
        return originalCouponNo;
    }

    public SdkPromotionCoupon getPromotionCoupon() {
        return promotionCoupon;
    }

    public long getPromotionCouponUid() {
        return promotionCouponUid;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getType() {
        return type;
    }

    public static class Builder implements Serializable {

    }
}
