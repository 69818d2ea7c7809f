/*
 * Serializable record of one payment on a sales ticket: amount, pay method name and code, order
 * numbers, coupon consumption results and a group of pay-type flags. The static factory
 * getTicketPayment builds a payment from a SdkCustomerPayMethod and an amount, and fills only the
 * code, the shown name, the amount and the coupon flag; the rest is set afterwards through
 * setters. deepCopy hands the whole object to SerialCopy, whose serialization round trip gives a
 * copy that shares no lists or nested objects with the original.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import cn.valririo.www.mo.couponPaySwitch.ConsumeCouponResponseDTO;
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo;

public class SdkTicketPayment implements Serializable {
    private BigDecimal amount;
    private CashCouponPaySummary cashCouponPaySummary;
    /**
     * Coupon consumption results of the ThirdPartyConsumeResponseInfo type, kept apart from the
     * ConsumeCouponResponseDTO list below; both stay null until set.
     */
    private List<ThirdPartyConsumeResponseInfo> consumeCouponV2s;
    private List<ConsumeCouponResponseDTO> consumeCoupons;
    private BigDecimal couponFee;
    private String externalOrderNo;
    private int id;
    private String localOrderNo;
    private String name;
    private String payMethod;
    /**
     * Integer rather than int, so it stays null until set; unboxing a null code into an int throws
     * NullPointerException.
     */
    private Integer payMethodCode;
    private BigDecimal paySellingPrice;
    private TicketPaymentContent paymentContent;
    private long paymentId;
    private boolean abcJiaxingScan;
    private boolean adyenPay;
    private boolean cardPay;
    private boolean coupon;
    private boolean generalFacePay;
    private boolean generalOpenPay;
    private boolean needDeductWxCouponFee;
    private boolean oldOnlinePay;
    private boolean onlinePay;
    private String sn;

    public BigDecimal getAmount() {
        return amount;
    }

    /** A payment of this amount with the pay method: its code, and its name as shown. */
    public static SdkTicketPayment getTicketPayment(SdkCustomerPayMethod payMethod, BigDecimal amount) {
        // Starts from the default state (flags false, ids 0, lists and other references null), and
        // only the fields below are then filled.
        SdkTicketPayment payment = new SdkTicketPayment();
        payment.setPayMethodCode(payMethod.getCode());
        // Prefers the display name and falls back to the plain name only when the display name is
        // null; e.g. display name null and name "Cash" gives "Cash".
        payment.setPayMethod(payMethod.getDisplayName() != null ? payMethod.getDisplayName() : payMethod.getName());
        payment.setAmount(amount);
        // Assigned to the field directly, since the class has no setter for coupon.
        payment.coupon = payMethod.isCouponPay();
        return payment;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public CashCouponPaySummary getCashCouponPaySummary() {
        return cashCouponPaySummary;
    }

    public List<ThirdPartyConsumeResponseInfo> getConsumeCouponV2s() {
        return consumeCouponV2s;
    }

    public List<ConsumeCouponResponseDTO> getConsumeCoupons() {
        return consumeCoupons;
    }

    public void setConsumeCoupons(List<ConsumeCouponResponseDTO> consumeCoupons) {
        this.consumeCoupons = consumeCoupons;
    }

    public BigDecimal getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(BigDecimal couponFee) {
        this.couponFee = couponFee;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public void setExternalOrderNo(String externalOrderNo) {
        this.externalOrderNo = externalOrderNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public Integer getPayMethodCode() {
        return payMethodCode;
    }

    public void setPayMethodCode(Integer payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public BigDecimal getPaySellingPrice() {
        return paySellingPrice;
    }

    public void setPaySellingPrice(BigDecimal paySellingPrice) {
        this.paySellingPrice = paySellingPrice;
    }

    public TicketPaymentContent getPaymentContent() {
        return paymentContent;
    }

    public void setPaymentContent(TicketPaymentContent paymentContent) {
        this.paymentContent = paymentContent;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public boolean isAbcJiaxingScan() {
        return abcJiaxingScan;
    }

    public boolean isAdyenPay() {
        return adyenPay;
    }

    public boolean isCardPay() {
        return cardPay;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public boolean isGeneralFacePay() {
        return generalFacePay;
    }

    public boolean isGeneralOpenPay() {
        return generalOpenPay;
    }

    public boolean isNeedDeductWxCouponFee() {
        return needDeductWxCouponFee;
    }

    public boolean isOldOnlinePay() {
        return oldOnlinePay;
    }

    public boolean isOnlinePay() {
        return onlinePay;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Every non-null object reachable from this payment must be Serializable, including the
     * summary, the content and the list elements; otherwise SerialCopy throws an
     * IllegalStateException instead of returning a copy.
     */
    public SdkTicketPayment deepCopy() {
        return SerialCopy.of(this);
    }

    public void setConsumeCouponV2s(List<ThirdPartyConsumeResponseInfo> consumeCouponV2s) {
        this.consumeCouponV2s = consumeCouponV2s;
    }
}
