/*
 * Describes one promotion coupon: its validity window, usage limits, printing conditions, pricing
 * and custom-code settings, plus an optional SimpleCodeInfo and a promotion coupon code. The
 * members only store values and hand them back; nothing validates, parses or links them, so dates
 * stay strings and amounts stay BigDecimal exactly as assigned. Flags mix primitive int, which
 * reads 0 when unset, with Integer, which reads null, so readers must null-check the wrapper ones
 * before unboxing.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serialization walks every non-transient field, so each referenced type, SimpleCodeInfo included,
 * must itself be Serializable, or writing a coupon with that field set throws
 * NotSerializableException.
 */
public class SdkPromotionCoupon implements Serializable {
    private Integer assignCashier;
    /**
     * This value is kept as a raw string, and nothing here checks its format; any ordering or
     * comparison against the current time is left to callers.
     */
    private String avaliableBeginTime;
    private String avaliableEndTime;
    /**
     * The field is primitive, so a coupon never given a quantity reads 0, the same as one
     * explicitly set to 0.
     */
    private int avaliableQuantity;
    /**
     * The field is nullable, so unboxing getBeginDays() into an int when no value was set throws
     * NullPointerException.
     */
    private Integer beginDays;
    private int canUseJustInTime;
    private int clientSalable;
    private int codeLength;
    private int countAmountInUse;
    private String couponIncomeCustomPaymethod;
    private int couponIncomeType;
    /**
     * The field is null until setCouponIncomeValue stores a value; because BigDecimal is
     * immutable, the caller cannot change the stored amount afterwards.
     */
    private java.math.BigDecimal couponIncomeValue;
    private String couponTemplate;
    private Integer couponType;
    private String customCode;
    private Integer customCodeCategoryOrderIndex;
    /**
     * The three custom-code category fields are independent wrappers; nothing here requires them
     * to be set together, so any of them may be null while the others hold values.
     */
    private Long customCodeCategoryUid;
    private Long customCodeCategoryUserId;
    private String description;
    /**
     * This primitive flag is 0 on a freshly built coupon; which non-zero values matter is decided
     * by the code that reads it.
     */
    private int enable;
    private Integer enableCustomCode;
    private String endDate;
    private Integer giftAble;
    private Integer isWechatMerchantCode;
    private String makeEndDate;
    private String makeStartDate;
    private String name;
    /**
     * The field is kept as one opaque string; nothing here splits or validates it.
     */
    private String payMethodLimit;
    private int printable;
    private Long printingProductSelectionRuleUid;
    private int printingRequireAmount;
    private int printingRequireCustomer;
    /**
     * The money fields requiredAmount, sellingPrice and usageLimitAmount are null until set.
     * BigDecimal.equals also compares scale, so 10 and 10.00 differ unless compared with
     * compareTo.
     */
    private java.math.BigDecimal requiredAmount;
    private java.math.BigDecimal sellingPrice;
    /**
     * The field is null on a new coupon, so chaining getSimpleCodeInfo().getSourceType() throws
     * NullPointerException unless a value has been assigned.
     */
    private SimpleCodeInfo simpleCodeInfo;
    private String startDate;
    private long uid;
    private java.math.BigDecimal usageLimitAmount;
    /**
     * This field is primitive, unlike usageLimitType and usageLimitTimes, which are Integer; an
     * unset amount type reads 0 while the other two read null.
     */
    private int usageLimitAmountType;
    private Integer usageLimitTimes;
    private Integer usageLimitType;
    private String wechatMerchantCouponBatchId;

    /**
     * The wrapper getter returns null when never set, so comparing its result with an int literal
     * unboxes it and throws NullPointerException.
     */
    public Integer getAssignCashier() {
        return assignCashier;
    }

    public void setAssignCashier(Integer assignCashier) {
        this.assignCashier = assignCashier;
    }

    public String getAvaliableBeginTime() {
        return avaliableBeginTime;
    }

    public void setAvaliableBeginTime(String avaliableBeginTime) {
        this.avaliableBeginTime = avaliableBeginTime;
    }

    public String getAvaliableEndTime() {
        return avaliableEndTime;
    }

    public void setAvaliableEndTime(String avaliableEndTime) {
        this.avaliableEndTime = avaliableEndTime;
    }

    public int getAvaliableQuantity() {
        return avaliableQuantity;
    }

    public void setAvaliableQuantity(int avaliableQuantity) {
        this.avaliableQuantity = avaliableQuantity;
    }

    public Integer getBeginDays() {
        return beginDays;
    }

    public void setBeginDays(Integer beginDays) {
        this.beginDays = beginDays;
    }

    public int getCanUseJustInTime() {
        return canUseJustInTime;
    }

    public void setCanUseJustInTime(int canUseJustInTime) {
        this.canUseJustInTime = canUseJustInTime;
    }

    public int getClientSalable() {
        return clientSalable;
    }

    public void setClientSalable(int clientSalable) {
        this.clientSalable = clientSalable;
    }

    public int getCodeLength() {
        return codeLength;
    }

    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
    }

    public int getCountAmountInUse() {
        return countAmountInUse;
    }

    public void setCountAmountInUse(int countAmountInUse) {
        this.countAmountInUse = countAmountInUse;
    }

    public String getCouponIncomeCustomPaymethod() {
        return couponIncomeCustomPaymethod;
    }

    public void setCouponIncomeCustomPaymethod(String couponIncomeCustomPaymethod) {
        this.couponIncomeCustomPaymethod = couponIncomeCustomPaymethod;
    }

    public int getCouponIncomeType() {
        return couponIncomeType;
    }

    public void setCouponIncomeType(int couponIncomeType) {
        this.couponIncomeType = couponIncomeType;
    }

    public java.math.BigDecimal getCouponIncomeValue() {
        return couponIncomeValue;
    }

    public String getCouponTemplate() {
        return couponTemplate;
    }

    public void setCouponTemplate(String couponTemplate) {
        this.couponTemplate = couponTemplate;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public Integer getCustomCodeCategoryOrderIndex() {
        return customCodeCategoryOrderIndex;
    }

    public void setCustomCodeCategoryOrderIndex(Integer customCodeCategoryOrderIndex) {
        this.customCodeCategoryOrderIndex = customCodeCategoryOrderIndex;
    }

    public Long getCustomCodeCategoryUid() {
        return customCodeCategoryUid;
    }

    public void setCustomCodeCategoryUid(Long customCodeCategoryUid) {
        this.customCodeCategoryUid = customCodeCategoryUid;
    }

    public Long getCustomCodeCategoryUserId() {
        return customCodeCategoryUserId;
    }

    public void setCustomCodeCategoryUserId(Long customCodeCategoryUserId) {
        this.customCodeCategoryUserId = customCodeCategoryUserId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public Integer getEnableCustomCode() {
        return enableCustomCode;
    }

    public void setEnableCustomCode(Integer enableCustomCode) {
        this.enableCustomCode = enableCustomCode;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getGiftAble() {
        return giftAble;
    }

    public void setGiftAble(Integer giftAble) {
        this.giftAble = giftAble;
    }

    /**
     * The Integer flag is read back as stored; to any caller that checks for null first, null and
     * 0 are different states.
     */
    public Integer getIsWechatMerchantCode() {
        return isWechatMerchantCode;
    }

    public void setIsWechatMerchantCode(Integer isWechatMerchantCode) {
        this.isWechatMerchantCode = isWechatMerchantCode;
    }

    public String getMakeEndDate() {
        return makeEndDate;
    }

    public void setMakeEndDate(String makeEndDate) {
        this.makeEndDate = makeEndDate;
    }

    public String getMakeStartDate() {
        return makeStartDate;
    }

    public void setMakeStartDate(String makeStartDate) {
        this.makeStartDate = makeStartDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayMethodLimit() {
        return payMethodLimit;
    }

    public void setPayMethodLimit(String payMethodLimit) {
        this.payMethodLimit = payMethodLimit;
    }

    public int getPrintable() {
        return printable;
    }

    public void setPrintable(int printable) {
        this.printable = printable;
    }

    public Long getPrintingProductSelectionRuleUid() {
        return printingProductSelectionRuleUid;
    }

    public void setPrintingProductSelectionRuleUid(Long printingProductSelectionRuleUid) {
        this.printingProductSelectionRuleUid = printingProductSelectionRuleUid;
    }

    public int getPrintingRequireAmount() {
        return printingRequireAmount;
    }

    public void setPrintingRequireAmount(int printingRequireAmount) {
        this.printingRequireAmount = printingRequireAmount;
    }

    public int getPrintingRequireCustomer() {
        return printingRequireCustomer;
    }

    public void setPrintingRequireCustomer(int printingRequireCustomer) {
        this.printingRequireCustomer = printingRequireCustomer;
    }

    public java.math.BigDecimal getRequiredAmount() {
        return requiredAmount;
    }

    public java.math.BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    /**
     * Returns the nested object itself, so calling setSourceType on the result changes this
     * coupon's data.
     */
    public SimpleCodeInfo getSimpleCodeInfo() {
        return simpleCodeInfo;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public java.math.BigDecimal getUsageLimitAmount() {
        return usageLimitAmount;
    }

    public int getUsageLimitAmountType() {
        return usageLimitAmountType;
    }

    public void setUsageLimitAmountType(int usageLimitAmountType) {
        this.usageLimitAmountType = usageLimitAmountType;
    }

    public Integer getUsageLimitTimes() {
        return usageLimitTimes;
    }

    /**
     * Stores null or any count, including negative ones; nothing here bounds it.
     */
    public void setUsageLimitTimes(Integer usageLimitTimes) {
        this.usageLimitTimes = usageLimitTimes;
    }

    public Integer getUsageLimitType() {
        return usageLimitType;
    }

    public void setUsageLimitType(Integer usageLimitType) {
        this.usageLimitType = usageLimitType;
    }

    public String getWechatMerchantCouponBatchId() {
        return wechatMerchantCouponBatchId;
    }

    public void setWechatMerchantCouponBatchId(String wechatMerchantCouponBatchId) {
        this.wechatMerchantCouponBatchId = wechatMerchantCouponBatchId;
    }

    /** Where a simple-code coupon comes from (its source platform type). */
    public static class SimpleCodeInfo implements Serializable {
        /**
         * The field is a wrapper, so a code with no source type reads null rather than 0.
         */
        private Integer sourceType;

        public Integer getSourceType() {
            return sourceType;
        }

        public void setSourceType(Integer sourceType) {
            this.sourceType = sourceType;
        }
    }

    /**
     * The BigDecimal setters store their argument as given, with no rounding, scale change or sign
     * check, so a negative or high-precision value passes through unchanged.
     */
    public void setRequiredAmount(java.math.BigDecimal requiredAmount) {
        this.requiredAmount = requiredAmount;
    }

    public void setUsageLimitAmount(java.math.BigDecimal usageLimitAmount) {
        this.usageLimitAmount = usageLimitAmount;
    }

    public void setSellingPrice(java.math.BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setCouponIncomeValue(java.math.BigDecimal couponIncomeValue) {
        this.couponIncomeValue = couponIncomeValue;
    }

    /**
     * It is declared after the methods but is still an ordinary instance field; with no
     * initializer it is null on every new coupon, wherever it sits in the class.
     */
    private String promotionCouponCode;

    public String getPromotionCouponCode() {
        return promotionCouponCode;
    }

    /**
     * Stores the code string as given, so an empty string and null are kept as distinct values.
     */
    public void setPromotionCouponCode(String promotionCouponCode) {
        this.promotionCouponCode = promotionCouponCode;
    }
}
