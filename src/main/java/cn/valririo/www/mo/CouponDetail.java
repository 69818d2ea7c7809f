/*
 * Carries the details of a coupon and of the item or bill it is used on, such as codes, name,
 * values, amounts and quantity, through plain getters and setters with no other logic. Fields
 * start at Java defaults, so longs are 0 and strings and BigDecimals are null until set.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class CouponDetail implements Serializable {
    /**
     * Like productUid and promotionPassProductUid, a long that defaults to 0, so a value never set
     * cannot be told apart from a real 0.
     */
    private long areaUid;
    /**
     * Kept as a single string; nothing here splits or parses it.
     */
    private String basketItems;
    private String code;
    private String couponCode;
    private String couponName;
    /**
     * A String, not a number, and stored exactly as given.
     */
    private String length;
    /**
     * Unlike the totals in CategorySaleStatistics, the BigDecimal fields have no zero default, so
     * a caller must check for null before doing arithmetic with them.
     */
    private BigDecimal parValue;
    private BigDecimal payAmount;
    private BigDecimal payableAmount;
    private BigDecimal platformAmount;
    private long productUid;
    private long promotionPassProductUid;
    private BigDecimal quantity;
    /**
     * Kept as text, like basketItems, with no parsing here.
     */
    private String sceneMarketingRule;
    private BigDecimal totalAmount;

    public long getAreaUid() {
        return areaUid;
    }

    public void setAreaUid(long areaUid) {
        this.areaUid = areaUid;
    }

    public String getBasketItems() {
        return basketItems;
    }

    public void setBasketItems(String basketItems) {
        this.basketItems = basketItems;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public BigDecimal getParValue() {
        return parValue;
    }

    public void setParValue(BigDecimal parValue) {
        this.parValue = parValue;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public BigDecimal getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(BigDecimal payableAmount) {
        this.payableAmount = payableAmount;
    }

    public BigDecimal getPlatformAmount() {
        return platformAmount;
    }

    public void setPlatformAmount(BigDecimal platformAmount) {
        this.platformAmount = platformAmount;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getPromotionPassProductUid() {
        return promotionPassProductUid;
    }

    public void setPromotionPassProductUid(long promotionPassProductUid) {
        this.promotionPassProductUid = promotionPassProductUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getSceneMarketingRule() {
        return sceneMarketingRule;
    }

    public void setSceneMarketingRule(String sceneMarketingRule) {
        this.sceneMarketingRule = sceneMarketingRule;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    /**
     * Stored as given; nothing here checks it against payableAmount, payAmount or quantity.
     */
    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
