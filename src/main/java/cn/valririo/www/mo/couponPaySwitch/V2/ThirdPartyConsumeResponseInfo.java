/*
 * Collects the consume results of one or more coupons under a discount code, together with an
 * overall discount amount and a local order number.
 */
package cn.valririo.www.mo.couponPaySwitch.V2;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;
import java.math.BigDecimal;

public class ThirdPartyConsumeResponseInfo implements Serializable {
    /**
     * The list starts empty rather than null, so callers can iterate or add without a check.
     * setConsumeInfo can still replace it with null.
     */
    private List<ThirdPartyCommonCouponV2ConsumeResponseInfo> consumeInfo = new ArrayList<>();
    private String discountCode;

    public List<ThirdPartyCommonCouponV2ConsumeResponseInfo> getConsumeInfo() {
        return consumeInfo;
    }

    public void setConsumeInfo(List<ThirdPartyCommonCouponV2ConsumeResponseInfo> consumeInfo) {
        this.consumeInfo = consumeInfo;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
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
