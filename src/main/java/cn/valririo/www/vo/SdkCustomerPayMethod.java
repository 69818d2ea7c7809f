/*
 * Serializable pay-method record. It holds a code, names, enable and display settings and an
 * active time window, along with surcharge settings. Integer switches set what the method may pay
 * for (recharges, prepaid, shopping and privilege cards, gift packages, pass products, income and
 * expenses), and boolean flags name the channel or device it runs through. Equality and hash use
 * only the code, so lists and sets treat methods with the same code as one; NULL and
 * getSdkCustomerPayMethodWithCode build bare probes that carry only a code, for such lookups. A
 * static recharge channel code is shared by the whole class.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkCustomerPayMethod implements Serializable {
    private String apiName;
    /**
     * Boxed Integer, so null is a real state, and two methods that both have a null code are equal
     * under equals. A new instance has a null code, while NULL() has 0.
     */
    private Integer code;
    private String datetime;
    private String displayName;
    private int displayNameId;
    private int enable;
    private int enablePayDevice;
    /**
     * The Date fields are stored and returned as the same mutable object, so changing a Date a
     * caller passed in or got back also changes this method's time window.
     */
    private java.util.Date endDateTime;
    private int isOem;
    private String name;
    private int orderNum;
    /**
     * Static, so there is one value for the whole class rather than one per pay method; Java
     * serialization does not write static fields, so this value does not travel with an instance.
     */
    private static String rechargeChannelCode;
    private int showInClient;
    private String showName;
    private java.util.Date startDateTime;
    private BigDecimal surcharge;
    private Integer surchargeDiscountType;
    /**
     * The surcharge rule links are boxed, so null can mean no rule; check before unboxing.
     */
    private Long surchargePromotionRuleUid;
    private Integer surchargePromotionRuleUserId;
    private long uid;
    /**
     * These switches are Integer, not boolean, so each has null as a third state besides its
     * numbers; the class gives no meaning to particular values.
     */
    private Integer useBuyGiftpackage;
    private Integer useBuyNewPassproduct;
    private Integer useBuyPrepaidcard;
    private Integer useBuyPrivilegecard;
    private Integer useBuyShoppingcard;
    private Integer useForIncomeExpenses;
    private Integer useForRecharge;
    /**
     * Of the channel flags, only jdFacePay, wxFacePay, clientScanPos, pointPay, couponPay,
     * paxPosLink and tyro have setters; the others stay false unless filled from outside this
     * class.
     */
    private boolean allinPayScan;
    private boolean clientScanPos;
    private boolean fuiouScan;
    private boolean generalOpenPay;
    private boolean groupPay;
    private boolean huiFuPayScan;
    private boolean jdFacePay;
    private boolean lklPayScan;
    private boolean oCBCSale;
    private boolean oCBCScan;
    private boolean onlinePay;
    private boolean onlinePayExcludeFacePay;
    private boolean sxfPayScan;
    private boolean umpPayScan;
    private boolean wxFacePay;
    /** Coupons pay (part of) the sale. */
    private boolean couponPay;
    /** A card terminal takes the payment. */
    private boolean cardPay;
    /** An outside member-points account pays. */
    private boolean pointPay;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /** The name the screens and slips show: the display name, or the method's name when it has none. */
    public String getDisplayName() {
        // An empty string still counts as a display name and is returned; only null falls back to
        // name, and when both are null the result is null.
        return displayName != null ? displayName : name;
    }

    public int getDisplayNameId() {
        return displayNameId;
    }

    public void setDisplayNameId(int displayNameId) {
        this.displayNameId = displayNameId;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getEnablePayDevice() {
        return enablePayDevice;
    }

    public void setEnablePayDevice(int enablePayDevice) {
        this.enablePayDevice = enablePayDevice;
    }

    public java.util.Date getEndDateTime() {
        return endDateTime;
    }

    public int getIsOem() {
        return isOem;
    }

    public void setIsOem(int isOem) {
        this.isOem = isOem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public static String getRechargeChannelCode() {
        return rechargeChannelCode;
    }

    public int getShowInClient() {
        return showInClient;
    }

    public void setShowInClient(int showInClient) {
        this.showInClient = showInClient;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public java.util.Date getStartDateTime() {
        return startDateTime;
    }

    public BigDecimal getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(BigDecimal surcharge) {
        this.surcharge = surcharge;
    }

    public Integer getSurchargeDiscountType() {
        return surchargeDiscountType;
    }

    public void setSurchargeDiscountType(Integer surchargeDiscountType) {
        this.surchargeDiscountType = surchargeDiscountType;
    }

    public Long getSurchargePromotionRuleUid() {
        return surchargePromotionRuleUid;
    }

    public void setSurchargePromotionRuleUid(Long surchargePromotionRuleUid) {
        this.surchargePromotionRuleUid = surchargePromotionRuleUid;
    }

    public Integer getSurchargePromotionRuleUserId() {
        return surchargePromotionRuleUserId;
    }

    public void setSurchargePromotionRuleUserId(Integer surchargePromotionRuleUserId) {
        this.surchargePromotionRuleUserId = surchargePromotionRuleUserId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Integer getUseBuyGiftpackage() {
        return useBuyGiftpackage;
    }

    public void setUseBuyGiftpackage(Integer useBuyGiftpackage) {
        this.useBuyGiftpackage = useBuyGiftpackage;
    }

    public Integer getUseBuyNewPassproduct() {
        return useBuyNewPassproduct;
    }

    public void setUseBuyNewPassproduct(Integer useBuyNewPassproduct) {
        this.useBuyNewPassproduct = useBuyNewPassproduct;
    }

    public Integer getUseBuyPrepaidcard() {
        return useBuyPrepaidcard;
    }

    public void setUseBuyPrepaidcard(Integer useBuyPrepaidcard) {
        this.useBuyPrepaidcard = useBuyPrepaidcard;
    }

    public Integer getUseBuyPrivilegecard() {
        return useBuyPrivilegecard;
    }

    public void setUseBuyPrivilegecard(Integer useBuyPrivilegecard) {
        this.useBuyPrivilegecard = useBuyPrivilegecard;
    }

    public Integer getUseBuyShoppingcard() {
        return useBuyShoppingcard;
    }

    public void setUseBuyShoppingcard(Integer useBuyShoppingcard) {
        this.useBuyShoppingcard = useBuyShoppingcard;
    }

    public Integer getUseForIncomeExpenses() {
        return useForIncomeExpenses;
    }

    public void setUseForIncomeExpenses(Integer useForIncomeExpenses) {
        this.useForIncomeExpenses = useForIncomeExpenses;
    }

    public Integer getUseForRecharge() {
        return useForRecharge;
    }

    public void setUseForRecharge(Integer useForRecharge) {
        this.useForRecharge = useForRecharge;
    }

    public boolean isAllinPayScan() {
        return allinPayScan;
    }

    public boolean isClientScanPos() {
        return clientScanPos;
    }

    public boolean isFuiouScan() {
        return fuiouScan;
    }

    public boolean isGeneralOpenPay() {
        return generalOpenPay;
    }

    public boolean isGroupPay() {
        return groupPay;
    }

    public boolean isHuiFuPayScan() {
        return huiFuPayScan;
    }

    public boolean isJdFacePay() {
        return jdFacePay;
    }

    public boolean isLklPayScan() {
        return lklPayScan;
    }

    public boolean isOCBCSale() {
        return oCBCSale;
    }

    public boolean isOCBCScan() {
        return oCBCScan;
    }

    public boolean isOnlinePay() {
        return onlinePay;
    }

    public boolean isOnlinePayExcludeFacePay() {
        return onlinePayExcludeFacePay;
    }

    public boolean isSxfPayScan() {
        return sxfPayScan;
    }

    public boolean isUmpPayScan() {
        return umpPayScan;
    }

    public boolean isWxFacePay() {
        return wxFacePay;
    }

    public void setJdFacePay(boolean jdFacePay) {
        this.jdFacePay = jdFacePay;
    }

    public void setWxFacePay(boolean wxFacePay) {
        this.wxFacePay = wxFacePay;
    }

    public void setClientScanPos(boolean clientScanPos) {
        this.clientScanPos = clientScanPos;
    }

    public void setPointPay(boolean pointPay) {
        this.pointPay = pointPay;
    }

    public void setCouponPay(boolean couponPay) {
        this.couponPay = couponPay;
    }

    public boolean isCouponPay() {
        return couponPay;
    }

    public boolean isCardPay() {
        return cardPay;
    }

    public boolean isPointPay() {
        return pointPay;
    }

    /**
     * Returns a probe with code 0 and nothing else set. Because equals compares codes only, it
     * matches any stored method whose code is 0, and its display name is null because its name is
     * unset.
     */
    public static SdkCustomerPayMethod NULL() {
        return getSdkCustomerPayMethodWithCode(0);
    }

    public static SdkCustomerPayMethod getSdkCustomerPayMethodWithCode(int code) {
        // Every other field keeps its default: enable 0, flags false and the Integer switches
        // null. For example, indexOf(getSdkCustomerPayMethodWithCode(5)) on a list finds the first
        // entry whose code is 5, whatever its name.
        SdkCustomerPayMethod payMethod = new SdkCustomerPayMethod();
        // setCode takes an Integer, so the int is boxed, and a probe built here never has a null
        // code.
        payMethod.setCode(code);
        return payMethod;
    }

    /**
     * Callback with two outcomes: success hands back a pay method, and error passes a message
     * string.
     */
    public interface PayMethodMergeSettingListener {
        void success(SdkCustomerPayMethod customerPayMethod);

        void error(String error);
    }

    public void setStartDateTime(java.util.Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setEndDateTime(java.util.Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    private boolean paxPosLink;
    private boolean tyro;
    /**
     * Boxed Boolean, so null means not set, as distinct from false; using it directly in a
     * condition throws NullPointerException when it is null.
     */
    private Boolean availableOverseasPayment;

    public boolean isPaxPosLink() {
        return paxPosLink;
    }

    public void setPaxPosLink(boolean paxPosLink) {
        this.paxPosLink = paxPosLink;
    }

    public boolean isTyro() {
        return tyro;
    }

    public void setTyro(boolean tyro) {
        this.tyro = tyro;
    }

    public Boolean getAvailableOverseasPayment() {
        return availableOverseasPayment;
    }

    public void setAvailableOverseasPayment(Boolean availableOverseasPayment) {
        this.availableOverseasPayment = availableOverseasPayment;
    }

    /** Pay methods are one when their codes are (the recharge finds member balance by a probe of code 2). */
    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and lets a subclass instance equal a base instance with the same
        // code; Objects.equals makes two null codes equal.
        return o instanceof SdkCustomerPayMethod && java.util.Objects.equals(code, ((SdkCustomerPayMethod) o).code);
    }

    @Override
    public int hashCode() {
        // Matches equals: an Integer code hashes to its own value (code 3 gives 3) and a null code
        // gives 0, so HashSet and HashMap group methods by code alone.
        return java.util.Objects.hashCode(code);
    }
}
