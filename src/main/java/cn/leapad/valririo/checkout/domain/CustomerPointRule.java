/*
 * Holds the settings of one member point rule and computes nothing itself, so callers read the
 * values and apply them. Every field except the payment-method list has a getter and a setter.
 * That list has only a getter and starts empty. All field types are serializable (long, int,
 * BigDecimal, Integer, String and the ArrayList it always holds), so the whole rule can be
 * serialized with the checkout objects that carry it.
 */
package cn.leapad.valririo.checkout.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Checkout: the store's member point rule: how points are earned on amounts and exchanged for money or products. */
public class CustomerPointRule implements Serializable {
    /**
     * uid stays 0 until it is set.
     */
    private long uid;
    /**
     * The int settings default to 0 when never set, so an unset flag reads as 0 and can't be told
     * apart from one set to 0.
     */
    private int enablePointReward;
    private int pointRewardType;
    /**
     * The BigDecimal amounts start as null, not zero, so callers must check them before doing
     * arithmetic.
     */
    private BigDecimal pointRewardRequiredAmount;
    private BigDecimal amountExchangePoint;
    private int enablePointExchange;
    private int pointExchangeType;
    private BigDecimal pointExchangeAmount;
    private BigDecimal amountToExchange;
    private BigDecimal pointExchangeOneProduct;
    private int barcodeProductPoint;
    private int discountNoPoint;
    /**
     * Unlike the int settings, the Integer settings can be null, which keeps an unset value apart
     * from 0. Unboxing a null one into an int throws a NullPointerException.
     */
    private Integer shortfallExchangeable;
    private Integer amountExchangeMode;
    private BigDecimal maxPercentage;
    private Integer vipPriceNotPoint;
    private BigDecimal maxExchangePointOnce;
    private Integer calculateRule;
    private Integer enableLimitDate;
    private Integer limitDateType;
    /**
     * This is plain text, and nothing here parses or checks its form.
     */
    private String limitDate;
    /**
     * The list starts empty and no setter can replace it, so this rule never holds a null list. It
     * is filled through getPaymethods.
     */
    private List<Integer> paymethods = new ArrayList<>();
    private BigDecimal lessDiscountNotPoint;
    /**
     * This is an int like the flags above, so it reads 0 until set.
     */
    private int paymethodType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getEnablePointReward() {
        return enablePointReward;
    }

    public void setEnablePointReward(int enablePointReward) {
        this.enablePointReward = enablePointReward;
    }

    public int getPointRewardType() {
        return pointRewardType;
    }

    public void setPointRewardType(int pointRewardType) {
        this.pointRewardType = pointRewardType;
    }

    public BigDecimal getPointRewardRequiredAmount() {
        return pointRewardRequiredAmount;
    }

    public void setPointRewardRequiredAmount(BigDecimal pointRewardRequiredAmount) {
        this.pointRewardRequiredAmount = pointRewardRequiredAmount;
    }

    public BigDecimal getAmountExchangePoint() {
        return amountExchangePoint;
    }

    public void setAmountExchangePoint(BigDecimal amountExchangePoint) {
        this.amountExchangePoint = amountExchangePoint;
    }

    public int getEnablePointExchange() {
        return enablePointExchange;
    }

    public void setEnablePointExchange(int enablePointExchange) {
        this.enablePointExchange = enablePointExchange;
    }

    public int getPointExchangeType() {
        return pointExchangeType;
    }

    public void setPointExchangeType(int pointExchangeType) {
        this.pointExchangeType = pointExchangeType;
    }

    public BigDecimal getPointExchangeAmount() {
        return pointExchangeAmount;
    }

    public void setPointExchangeAmount(BigDecimal pointExchangeAmount) {
        this.pointExchangeAmount = pointExchangeAmount;
    }

    public BigDecimal getAmountToExchange() {
        return amountToExchange;
    }

    public void setAmountToExchange(BigDecimal amountToExchange) {
        this.amountToExchange = amountToExchange;
    }

    public BigDecimal getPointExchangeOneProduct() {
        return pointExchangeOneProduct;
    }

    public void setPointExchangeOneProduct(BigDecimal pointExchangeOneProduct) {
        this.pointExchangeOneProduct = pointExchangeOneProduct;
    }

    public int getBarcodeProductPoint() {
        return barcodeProductPoint;
    }

    public void setBarcodeProductPoint(int barcodeProductPoint) {
        this.barcodeProductPoint = barcodeProductPoint;
    }

    public int getDiscountNoPoint() {
        return discountNoPoint;
    }

    public void setDiscountNoPoint(int discountNoPoint) {
        this.discountNoPoint = discountNoPoint;
    }

    public Integer getShortfallExchangeable() {
        return shortfallExchangeable;
    }

    public void setShortfallExchangeable(Integer shortfallExchangeable) {
        this.shortfallExchangeable = shortfallExchangeable;
    }

    public Integer getAmountExchangeMode() {
        return amountExchangeMode;
    }

    public void setAmountExchangeMode(Integer amountExchangeMode) {
        this.amountExchangeMode = amountExchangeMode;
    }

    public BigDecimal getMaxPercentage() {
        return maxPercentage;
    }

    public void setMaxPercentage(BigDecimal maxPercentage) {
        this.maxPercentage = maxPercentage;
    }

    public Integer getVipPriceNotPoint() {
        return vipPriceNotPoint;
    }

    public void setVipPriceNotPoint(Integer vipPriceNotPoint) {
        this.vipPriceNotPoint = vipPriceNotPoint;
    }

    public BigDecimal getMaxExchangePointOnce() {
        return maxExchangePointOnce;
    }

    public void setMaxExchangePointOnce(BigDecimal maxExchangePointOnce) {
        this.maxExchangePointOnce = maxExchangePointOnce;
    }

    public Integer getCalculateRule() {
        return calculateRule;
    }

    public void setCalculateRule(Integer calculateRule) {
        this.calculateRule = calculateRule;
    }

    public Integer getEnableLimitDate() {
        return enableLimitDate;
    }

    public void setEnableLimitDate(Integer enableLimitDate) {
        this.enableLimitDate = enableLimitDate;
    }

    public Integer getLimitDateType() {
        return limitDateType;
    }

    public void setLimitDateType(Integer limitDateType) {
        this.limitDateType = limitDateType;
    }

    public String getLimitDate() {
        return limitDate;
    }

    public void setLimitDate(String limitDate) {
        this.limitDate = limitDate;
    }

    /**
     * This returns the held list itself, so adding to or clearing the result changes this rule.
     */
    public List<Integer> getPaymethods() {
        return paymethods;
    }

    public BigDecimal getLessDiscountNotPoint() {
        return lessDiscountNotPoint;
    }

    public void setLessDiscountNotPoint(BigDecimal lessDiscountNotPoint) {
        this.lessDiscountNotPoint = lessDiscountNotPoint;
    }

    public int getPaymethodType() {
        return paymethodType;
    }

    public void setPaymethodType(int paymethodType) {
        this.paymethodType = paymethodType;
    }

}
