/*
 * Plain getters and setters store each value as given, with no checks or copies. The two lists are
 * held by reference, so a caller that changes a list after setting it also changes this object.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/** The member's promotion choices of a hung sale (points, point exchange, pass cards, coupons), kept with the hang receipt. */
public class CustomerPromotionInfo implements Serializable {
    /**
     * Null until set. By contrast, the primitive fields default to false and 0.
     */
    private BigDecimal payPoint;
    private boolean usePointEx;
    /**
     * An int option code that is 0 by default. This class defines no meaning for its values.
     */
    private int usePassProductOption;
    /**
     * Pass-product uids, null until set. Duplicates and order are kept exactly as the caller
     * supplied them.
     */
    private List<Long> expectedCustomerPassProductUids;
    /**
     * Coupons are usually built through CustomerPromotionCoupon.Builder. The list is stored as
     * passed, and null stays null.
     */
    private List<CustomerPromotionCoupon> promotionCoupons;

    public BigDecimal getPayPoint() {
        return payPoint;
    }

    public void setPayPoint(BigDecimal payPoint) {
        this.payPoint = payPoint;
    }

    public boolean isUsePointEx() {
        return usePointEx;
    }

    public void setUsePointEx(boolean usePointEx) {
        this.usePointEx = usePointEx;
    }

    public int getUsePassProductOption() {
        return usePassProductOption;
    }

    public void setUsePassProductOption(int usePassProductOption) {
        this.usePassProductOption = usePassProductOption;
    }

    public List<Long> getExpectedCustomerPassProductUids() {
        return expectedCustomerPassProductUids;
    }

    public void setExpectedCustomerPassProductUids(List<Long> expectedCustomerPassProductUids) {
        this.expectedCustomerPassProductUids = expectedCustomerPassProductUids;
    }

    public List<CustomerPromotionCoupon> getPromotionCoupons() {
        return promotionCoupons;
    }

    public void setPromotionCoupons(List<CustomerPromotionCoupon> promotionCoupons) {
        this.promotionCoupons = promotionCoupons;
    }
}
