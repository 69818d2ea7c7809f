/*
 * Holds a pass card product's data as plain properties, with two accessors that resolve
 * purchase-time values and a field-by-field clone. getActualTotalTimes and getActualTotalPrice
 * prefer buyAvailableTimes and buyPrice, and fall back to the product's own times and price only
 * when those are null. clone copies each field into a new object but shares the referenced
 * BigDecimal, String, Integer and Timestamp instances. To change a copy's counts, give it new
 * values through the setters rather than mutating the shared limitEndDateTime Timestamp in place.
 */
package cn.leapad.valririo.checkout.domain;

import java.io.Serializable;
import java.math.BigDecimal;

/** Checkout: a pass card (times card) product that a customer buys and then spends on the products it covers. */
public class PassProduct implements Serializable, Cloneable {
    private long uid;
    private String productName;
    private long productUid;
    private String description;
    /**
     * Starts at ZERO, so getActualTotalPrice returns zero rather than null when no buyPrice is
     * set, unless setPrice is given null.
     */
    private BigDecimal price = BigDecimal.ZERO;
    /**
     * The counts are boxed Integers and may be null; getActualTotalTimes returns null when both
     * buyAvailableTimes and times are null.
     */
    private Integer times;
    private Integer availableTimes;
    private Integer timeLimitable;
    private String expireDate;
    private Integer enable;
    /**
     * A primitive long, so it reads 0 until it is set.
     */
    private long customerPassProductUid;
    private Integer usageLimitType;
    private Integer showInRshop;
    /**
     * Boxed, so it stays null when the product has no promotion rule uid set.
     */
    private Long promotionRuleUid;
    private String validStartTime;
    private String payMethod;
    /**
     * Null means there is no purchase-time value. Any non-null value, zero included, overrides
     * times in getActualTotalTimes.
     */
    private Integer buyAvailableTimes;
    /**
     * Null means there is no purchase-time price. Any non-null value, zero included, overrides
     * price in getActualTotalPrice.
     */
    private BigDecimal buyPrice;
    /** The end of the period in which the product can be bought and used; null: no end. */
    private java.sql.Timestamp limitEndDateTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Integer getAvailableTimes() {
        return availableTimes;
    }

    public void setAvailableTimes(Integer availableTimes) {
        this.availableTimes = availableTimes;
    }

    public Integer getTimeLimitable() {
        return timeLimitable;
    }

    public void setTimeLimitable(Integer timeLimitable) {
        this.timeLimitable = timeLimitable;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public long getCustomerPassProductUid() {
        return customerPassProductUid;
    }

    public void setCustomerPassProductUid(long customerPassProductUid) {
        this.customerPassProductUid = customerPassProductUid;
    }

    public Integer getUsageLimitType() {
        return usageLimitType;
    }

    public void setUsageLimitType(Integer usageLimitType) {
        this.usageLimitType = usageLimitType;
    }

    public Integer getShowInRshop() {
        return showInRshop;
    }

    public void setShowInRshop(Integer showInRshop) {
        this.showInRshop = showInRshop;
    }

    public Long getPromotionRuleUid() {
        return promotionRuleUid;
    }

    public void setPromotionRuleUid(Long promotionRuleUid) {
        this.promotionRuleUid = promotionRuleUid;
    }


    /** A copy whose counts can change without touching the shared template. */
    @Override
    public PassProduct clone() {
        try {
            // Object.clone makes a shallow field copy. It cannot throw here because the class
            // implements Cloneable, so the checked exception is turned into an AssertionError.
            return (PassProduct) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public Integer getBuyAvailableTimes() {
        return buyAvailableTimes;
    }

    public void setBuyAvailableTimes(Integer buyAvailableTimes) {
        this.buyAvailableTimes = buyAvailableTimes;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public java.sql.Timestamp getLimitEndDateTime() {
        return limitEndDateTime;
    }

    public void setLimitEndDateTime(java.sql.Timestamp limitEndDateTime) {
        this.limitEndDateTime = limitEndDateTime;
    }

    /** The times a buyer gets: the times given on purchase when set, else the product's times. */
    public Integer getActualTotalTimes() {
        // Example: times 10 with buyAvailableTimes 12 gives 12. buyAvailableTimes 0 gives 0, not
        // 10, because only null falls back to times.
        return buyAvailableTimes != null ? buyAvailableTimes : times;
    }

    /** The price a buyer pays: the price paid on purchase when set, else the product's price. */
    public BigDecimal getActualTotalPrice() {
        // Example: price 99.00 with buyPrice null gives 99.00; buyPrice 80.00 gives 80.00 whatever
        // price holds.
        return buyPrice != null ? buyPrice : price;
    }
}
