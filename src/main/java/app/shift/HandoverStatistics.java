/*
 * Holds per-shift totals as plain pairs of a money amount and a count for each kind of business,
 * with no arithmetic of its own: each value goes in through its setter and comes back unchanged
 * through its getter. The int counts start at zero and the BigDecimal amounts start as null, so a
 * total that is never set stays null rather than zero. Implementing Serializable lets an instance
 * go through Java serialization.
 */
package app.shift;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The shift totals sent as "statistics" with a handover request (auth/pad/cashier/handover/).
 */
public class HandoverStatistics implements Serializable {
    /** Reversed (checked-back) receipts. */
    private int backOddNum;
    /**
     * Money of the reversed receipts counted in backOddNum; null until set.
     */
    private BigDecimal backAmount;
    /** Deleted receipts. */
    private int delOddNum;
    /**
     * Money of the deleted receipts counted in delOddNum.
     */
    private BigDecimal delSaleAmount;
    /**
     * Money of the sale receipts counted in oddNum.
     */
    private BigDecimal saleAmount;
    /** Sale receipts. */
    private int oddNum;
    /** Recharge plus member-card returns (valid and invalid). */
    private BigDecimal returnAmount;
    /**
     * Count paired with returnAmount; no rule here ties it to that amount, so a caller must set
     * both.
     */
    private int returnNum;
    /**
     * From here each amount field is followed by its own count field for the same kind of
     * business.
     */
    private BigDecimal buyPassAmount;
    private int buyPassCount;
    private BigDecimal prepaidCardAmount;
    private int prepaidCardCount;
    private BigDecimal giftPackageAmount;
    private int giftPackageCount;
    private BigDecimal prepayAmount;
    private int prepayCount;
    private BigDecimal upgradeAmount;
    private int upgradeCount;
    /**
     * Cash-flow amount, paired with cashFlowCount below.
     */
    private BigDecimal cashFlowAmount;
    private int cashFlowCount;
    /**
     * Amount paired with changeSaveNum, which uses Num rather than Count in its name.
     */
    private BigDecimal changeSaveAmount;
    private int changeSaveNum;
    /**
     * Coupon discount amount, paired with couponDiscountCount.
     */
    private BigDecimal couponDiscountAmount;
    private int couponDiscountCount;
    /**
     * Stands alone with no amount partner; an int, so 0 when never set.
     */
    private int totalPeople;
    /** Cash that should be in the drawer. */
    private BigDecimal totalCashAmount;
    /**
     * Stands alone with no count partner; null until set.
     */
    private BigDecimal businessActualTotal;

    /**
     * Getters return the stored field as is; for an int field the result is 0 when its setter was
     * never called.
     */
    public int getBackOddNum() {
        return backOddNum;
    }

    public void setBackOddNum(int backOddNum) {
        this.backOddNum = backOddNum;
    }

    /**
     * A BigDecimal getter can return null when its setter was never called, so callers that add or
     * compare these totals must handle null.
     */
    public BigDecimal getBackAmount() {
        return backAmount;
    }

    /**
     * Stores the given BigDecimal as is, with no rounding and its scale kept, so 5.0 and 5.00 stay
     * unequal under BigDecimal.equals though compareTo gives 0.
     */
    public void setBackAmount(BigDecimal backAmount) {
        this.backAmount = backAmount;
    }

    public int getDelOddNum() {
        return delOddNum;
    }

    public void setDelOddNum(int delOddNum) {
        this.delOddNum = delOddNum;
    }

    public BigDecimal getDelSaleAmount() {
        return delSaleAmount;
    }

    public void setDelSaleAmount(BigDecimal delSaleAmount) {
        this.delSaleAmount = delSaleAmount;
    }

    public BigDecimal getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(BigDecimal saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getOddNum() {
        return oddNum;
    }

    public void setOddNum(int oddNum) {
        this.oddNum = oddNum;
    }

    public BigDecimal getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(BigDecimal returnAmount) {
        this.returnAmount = returnAmount;
    }

    public int getReturnNum() {
        return returnNum;
    }

    /**
     * Setters accept any int, including negatives; nothing here checks the range.
     */
    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public BigDecimal getBuyPassAmount() {
        return buyPassAmount;
    }

    public void setBuyPassAmount(BigDecimal buyPassAmount) {
        this.buyPassAmount = buyPassAmount;
    }

    public int getBuyPassCount() {
        return buyPassCount;
    }

    public void setBuyPassCount(int buyPassCount) {
        this.buyPassCount = buyPassCount;
    }

    public BigDecimal getPrepaidCardAmount() {
        return prepaidCardAmount;
    }

    /**
     * Null is accepted and stored, which makes the getter return null again.
     */
    public void setPrepaidCardAmount(BigDecimal prepaidCardAmount) {
        this.prepaidCardAmount = prepaidCardAmount;
    }

    public int getPrepaidCardCount() {
        return prepaidCardCount;
    }

    public void setPrepaidCardCount(int prepaidCardCount) {
        this.prepaidCardCount = prepaidCardCount;
    }

    public BigDecimal getGiftPackageAmount() {
        return giftPackageAmount;
    }

    public void setGiftPackageAmount(BigDecimal giftPackageAmount) {
        this.giftPackageAmount = giftPackageAmount;
    }

    public int getGiftPackageCount() {
        return giftPackageCount;
    }

    public void setGiftPackageCount(int giftPackageCount) {
        this.giftPackageCount = giftPackageCount;
    }

    public BigDecimal getPrepayAmount() {
        return prepayAmount;
    }

    public void setPrepayAmount(BigDecimal prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public int getPrepayCount() {
        return prepayCount;
    }

    public void setPrepayCount(int prepayCount) {
        this.prepayCount = prepayCount;
    }

    public BigDecimal getUpgradeAmount() {
        return upgradeAmount;
    }

    public void setUpgradeAmount(BigDecimal upgradeAmount) {
        this.upgradeAmount = upgradeAmount;
    }

    public int getUpgradeCount() {
        return upgradeCount;
    }

    public void setUpgradeCount(int upgradeCount) {
        this.upgradeCount = upgradeCount;
    }

    public BigDecimal getCashFlowAmount() {
        return cashFlowAmount;
    }

    /**
     * Setting an amount does not change its paired count, and setting a count does not change its
     * amount.
     */
    public void setCashFlowAmount(BigDecimal cashFlowAmount) {
        this.cashFlowAmount = cashFlowAmount;
    }

    public int getCashFlowCount() {
        return cashFlowCount;
    }

    public void setCashFlowCount(int cashFlowCount) {
        this.cashFlowCount = cashFlowCount;
    }

    public BigDecimal getChangeSaveAmount() {
        return changeSaveAmount;
    }

    public void setChangeSaveAmount(BigDecimal changeSaveAmount) {
        this.changeSaveAmount = changeSaveAmount;
    }

    public int getChangeSaveNum() {
        return changeSaveNum;
    }

    public void setChangeSaveNum(int changeSaveNum) {
        this.changeSaveNum = changeSaveNum;
    }

    public BigDecimal getCouponDiscountAmount() {
        return couponDiscountAmount;
    }

    public void setCouponDiscountAmount(BigDecimal couponDiscountAmount) {
        this.couponDiscountAmount = couponDiscountAmount;
    }

    public int getCouponDiscountCount() {
        return couponDiscountCount;
    }

    public void setCouponDiscountCount(int couponDiscountCount) {
        this.couponDiscountCount = couponDiscountCount;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }

    /**
     * Returns the drawer cash figure exactly as last set; nothing here derives it from the other
     * totals.
     */
    public BigDecimal getTotalCashAmount() {
        return totalCashAmount;
    }

    /**
     * No check ties this value to saleAmount or cashFlowAmount; callers supply it already worked
     * out.
     */
    public void setTotalCashAmount(BigDecimal totalCashAmount) {
        this.totalCashAmount = totalCashAmount;
    }

    /**
     * Null until set, like every other BigDecimal field here.
     */
    public BigDecimal getBusinessActualTotal() {
        return businessActualTotal;
    }

    /**
     * Last setter; same behaviour as the others, storing the reference without copying or
     * rounding.
     */
    public void setBusinessActualTotal(BigDecimal businessActualTotal) {
        this.businessActualTotal = businessActualTotal;
    }
}
