/*
 * Holds one customer coupon as plain properties: its code and promotion link, its creation, start
 * and expiry times kept as text, int source and type codes, and two validity flags. Accessors
 * store and return values unchanged. They do not parse the date text and run no checks, and
 * primitive fields read 0 or false until set.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class CustomerCoupon implements Serializable {
    private String code;
    private String createdDateTime;
    private String expiredDate;
    private String from;
    /**
     * isValid and valid are two separate booleans with their own accessors, getIsValid and
     * getValid; setting one leaves the other unchanged.
     */
    private boolean isValid;
    private String originalCouponNo;
    private String promotionCoupon;
    /**
     * A primitive long, so 0 stands for unset; promotionCoupon holds separate text that is set on
     * its own.
     */
    private long promotionCouponUid;
    /**
     * Raw int codes kept as given; no constant or check in this class limits their range.
     */
    private int sourceType;
    private String startDate;
    private int type;
    private boolean valid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getOriginalCouponNo() {
        return originalCouponNo;
    }

    public void setOriginalCouponNo(String originalCouponNo) {
        this.originalCouponNo = originalCouponNo;
    }

    public String getPromotionCoupon() {
        return promotionCoupon;
    }

    public void setPromotionCoupon(String promotionCoupon) {
        this.promotionCoupon = promotionCoupon;
    }

    public long getPromotionCouponUid() {
        return promotionCouponUid;
    }

    public void setPromotionCouponUid(long promotionCouponUid) {
        this.promotionCouponUid = promotionCouponUid;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
