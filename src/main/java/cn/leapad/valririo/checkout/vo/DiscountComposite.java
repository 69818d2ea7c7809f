/*
 * Plain properties for one discount, with no logic. BasketItem.groupDiscountComposites merges
 * composites that share discountType, promotionRuleUid and promotionCouponUid and sums their
 * discountMoney. DiscountCompositeGroup subtracts each discountMoney to build its offset total.
 */
package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/** Checkout: one discount applied to a basket item: its type, the rule or coupon behind it and the money it took off. */
public class DiscountComposite implements Serializable {
    private DiscountType discountType;
    /**
     * The uids are boxed and stay null when unset. In BasketItem grouping, a null uid joins the
     * key as "null".
     */
    private Long promotionRuleUid;
    private Long promotionCouponUid;
    private String activityName;
    /**
     * Starts at ZERO so sums can add to it directly. Both summing methods also treat a null set
     * here as contributing nothing.
     */
    private BigDecimal discountMoney = BigDecimal.ZERO;

    public DiscountType getDiscountType() {
        return discountType;
    }

    public void setDiscountType(DiscountType discountType) {
        this.discountType = discountType;
    }

    public Long getPromotionRuleUid() {
        return promotionRuleUid;
    }

    public void setPromotionRuleUid(Long promotionRuleUid) {
        this.promotionRuleUid = promotionRuleUid;
    }

    public Long getPromotionCouponUid() {
        return promotionCouponUid;
    }

    public void setPromotionCouponUid(Long promotionCouponUid) {
        this.promotionCouponUid = promotionCouponUid;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(BigDecimal discountMoney) {
        this.discountMoney = discountMoney;
    }

}
