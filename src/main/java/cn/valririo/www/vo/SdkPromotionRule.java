/*
 * Holds a promotion rule: flags for where and for whom it applies, its schedule fields such as
 * start and end, cron values and exclusions, the uid strings it covers, and its amounts such as
 * required spend, discount, reduction and gift quantity. There are three ways to construct it:
 * empty, by uid only, or with sixteen core fields. The other fields keep Java defaults until a
 * setter assigns them. Nothing checks or combines the values, and the uid fields are single
 * strings whose format is decided elsewhere.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * There is no explicit serialVersionUID, so the JVM derives one from the field set; adding or
 * removing a field breaks reading rules that were serialized before the change.
 */
public class SdkPromotionRule implements Serializable {
    private int enjoyCustomerDiscount;
    private java.math.BigDecimal maxDiscountableQuantity;
    private int forCustomer;
    private int forEShop;
    private int forShop;
    private String name;
    /**
     * uid and id are separate long fields: setId does not touch uid, and the uid-only constructor
     * leaves id at 0.
     */
    private long uid;
    private Integer useType;
    private long id;
    private String cronExpression;
    private String excludeDateTime;
    private int discountHighPriceProductFirst;
    /**
     * This field is an int, while shoppingCardRuleUid is a long, so a user id above
     * Integer.MAX_VALUE cannot be held here.
     */
    private int shoppingCardRuleUserId;
    private long shoppingCardRuleUid;
    private String promotionImageUrl;
    private Integer sortValue;
    private String paymethods;
    private String modes;
    private int customerLimitTimes;
    private int newCustomerLimitable;
    private Integer usageLimitType;
    private Integer usageLimitTimes;
    private int ruleScope;
    private Integer usageLimitTicketsNum;
    private String cronTimeRanges;
    private String type;
    private int enable;
    private String startDatetime;
    private String endDatetime;
    private String customerCategoryUids;
    private String productUids;
    private String categoryUids;
    private String excludeProductUids;
    private String giftProductUids;
    /**
     * The amount fields stay null on rules built by the no-arg or uid-only constructor unless a
     * value is assigned later.
     */
    private BigDecimal requireAmount;
    private BigDecimal discount;
    private BigDecimal reduceAmount;
    private BigDecimal giftQuantity;
    private long promotionCouponUid;

    /**
     * Leaves every primitive, the int flags included, at 0 and every reference null.
     */
    public SdkPromotionRule() {
    }

    /**
     * Sets just the uid; for example, new SdkPromotionRule(5) gives getUid() 5 and getName() null.
     */
    public SdkPromotionRule(long uid) {
        this.uid = uid;
    }

    /**
     * Assigns the sixteen arguments as given, with no null or range checks. Fields outside this
     * list, such as useType, forShop and maxDiscountableQuantity, keep their defaults of null, 0
     * and null.
     */
    public SdkPromotionRule(long uid, String name, String type, int enable, String startDatetime, String endDatetime, String customerCategoryUids, String productUids, String categoryUids, String excludeProductUids, String giftProductUids, BigDecimal requireAmount, BigDecimal discount, BigDecimal reduceAmount, BigDecimal giftQuantity, long promotionCouponUid) {
        this.uid = uid;
        this.name = name;
        this.type = type;
        this.enable = enable;
        this.startDatetime = startDatetime;
        this.endDatetime = endDatetime;
        this.customerCategoryUids = customerCategoryUids;
        this.productUids = productUids;
        this.categoryUids = categoryUids;
        this.excludeProductUids = excludeProductUids;
        this.giftProductUids = giftProductUids;
        this.requireAmount = requireAmount;
        this.discount = discount;
        this.reduceAmount = reduceAmount;
        this.giftQuantity = giftQuantity;
        this.promotionCouponUid = promotionCouponUid;
    }

    public int getEnjoyCustomerDiscount() {
        return enjoyCustomerDiscount;
    }

    public void setEnjoyCustomerDiscount(int enjoyCustomerDiscount) {
        this.enjoyCustomerDiscount = enjoyCustomerDiscount;
    }

    public int getForCustomer() {
        return forCustomer;
    }

    public void setForCustomer(int forCustomer) {
        this.forCustomer = forCustomer;
    }

    public int getForEShop() {
        return forEShop;
    }

    public void setForEShop(int forEShop) {
        this.forEShop = forEShop;
    }

    public int getForShop() {
        return forShop;
    }

    public void setForShop(int forShop) {
        this.forShop = forShop;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    /**
     * This field is an Integer, and no constructor here sets it, so it returns null until
     * setUseType is called.
     */
    public Integer getUseType() {
        return useType;
    }

    public void setUseType(Integer useType) {
        this.useType = useType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    public void setExcludeDateTime(String excludeDateTime) {
        this.excludeDateTime = excludeDateTime;
    }

    public void setDiscountHighPriceProductFirst(int discountHighPriceProductFirst) {
        this.discountHighPriceProductFirst = discountHighPriceProductFirst;
    }

    public void setShoppingCardRuleUserId(int shoppingCardRuleUserId) {
        this.shoppingCardRuleUserId = shoppingCardRuleUserId;
    }

    public void setShoppingCardRuleUid(long shoppingCardRuleUid) {
        this.shoppingCardRuleUid = shoppingCardRuleUid;
    }

    public void setPromotionImageUrl(String promotionImageUrl) {
        this.promotionImageUrl = promotionImageUrl;
    }

    public void setSortValue(Integer sortValue) {
        this.sortValue = sortValue;
    }

    public void setPaymethods(String paymethods) {
        this.paymethods = paymethods;
    }

    public void setModes(String modes) {
        this.modes = modes;
    }

    public void setCustomerLimitTimes(int customerLimitTimes) {
        this.customerLimitTimes = customerLimitTimes;
    }

    public void setNewCustomerLimitable(int newCustomerLimitable) {
        this.newCustomerLimitable = newCustomerLimitable;
    }

    public void setUsageLimitType(Integer usageLimitType) {
        this.usageLimitType = usageLimitType;
    }

    public void setUsageLimitTimes(Integer usageLimitTimes) {
        this.usageLimitTimes = usageLimitTimes;
    }

    public void setRuleScope(int ruleScope) {
        this.ruleScope = ruleScope;
    }

    /**
     * This is a nullable wrapper like usageLimitType and usageLimitTimes, while customerLimitTimes
     * and ruleScope are primitive and read 0 when unset.
     */
    public void setUsageLimitTicketsNum(Integer usageLimitTicketsNum) {
        this.usageLimitTicketsNum = usageLimitTicketsNum;
    }

    public void setCronTimeRanges(String cronTimeRanges) {
        this.cronTimeRanges = cronTimeRanges;
    }

    /**
     * Returns null unless setMaxDiscountableQuantity has stored a value; no constructor here sets
     * it.
     */
    public java.math.BigDecimal getMaxDiscountableQuantity() {
        return maxDiscountableQuantity;
    }

    public void setMaxDiscountableQuantity(java.math.BigDecimal maxDiscountableQuantity) {
        this.maxDiscountableQuantity = maxDiscountableQuantity;
    }
}
