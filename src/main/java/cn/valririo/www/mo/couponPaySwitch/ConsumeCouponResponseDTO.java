/*
 * Result of consuming coupons for a local order: a list of PrepareCouponResponseDTO results, the
 * coupon codes, a total discount and the local order number. Nothing here sums the per-item
 * discounts into totalDiscountAmount; it is stored as set.
 */
package cn.valririo.www.mo.couponPaySwitch;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;
import java.math.BigDecimal;

public class ConsumeCouponResponseDTO implements Serializable {
    /**
     * Both lists start empty rather than null, so a fresh instance can be iterated or added to at
     * once; passing null to a setter undoes that.
     */
    private List<PrepareCouponResponseDTO> prepareCouponResponseDTOs = new ArrayList<>();
    /** The coupon codes this consumption used. */
    private List<String> couponCodes = new ArrayList<>();

    public List<String> getCouponCodes() {
        return couponCodes;
    }

    public void setCouponCodes(List<String> couponCodes) {
        this.couponCodes = couponCodes;
    }

    public List<PrepareCouponResponseDTO> getPrepareCouponResponseDTOs() {
        return prepareCouponResponseDTOs;
    }

    public void setPrepareCouponResponseDTOs(List<PrepareCouponResponseDTO> prepareCouponResponseDTOs) {
        this.prepareCouponResponseDTOs = prepareCouponResponseDTOs;
    }

    private BigDecimal totalDiscountAmount;

    public BigDecimal getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public void setTotalDiscountAmount(BigDecimal totalDiscountAmount) {
        this.totalDiscountAmount = totalDiscountAmount;
    }

    private String localOrderNo;

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }
}
