/*
 * Mutable Serializable bean for one payment on an order: the amount and method, payment and order
 * numbers, card and pass-product usage, coupon, gift money, surcharge, subsidies, state and ids.
 * It holds no logic, since each field has a plain getter and setter that store references as
 * given. BigDecimal fields stay null until set while numeric primitives default to 0, so callers
 * check the money fields for null before doing arithmetic.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderPayInfo implements Serializable {
    /**
     * java.math.BigDecimal and the imported BigDecimal name the same type, so the fully qualified
     * spelling here and on payAmount changes nothing.
     */
    private java.math.BigDecimal afterPayBalance;
    private BigDecimal afterUsedGiftMoney;
    private BigDecimal cashCouponCodeTotalCashAmount;
    private String comment;
    private BigDecimal couponFee;
    /**
     * The pass product, prepaid card and shopping card each have a long uid and a separate int
     * user id. A value above 2147483647 fits only in the long fields.
     */
    private long customerPassProductUid;
    private int customerPassProductUserId;
    /**
     * datetime is a String whose format is not enforced here.
     */
    private String datetime;
    private String extendOrderNo;
    /**
     * id, productOrderId and userId are ints, unlike the card uids, so they cannot hold values
     * beyond 2147483647.
     */
    private int id;
    private String orderNo;
    private java.math.BigDecimal payAmount;
    /**
     * payMethodCode and payMethodName are set separately, and nothing here keeps the name matching
     * the code.
     */
    private int payMethodCode;
    private String payMethodName;
    private String paymentNo;
    private long prePayCardUid;
    private int prePayCardUserId;
    private int productOrderId;
    private long shoppingCardUid;
    private int shoppingCardUserId;
    /**
     * state is a plain int with no range check, and a new instance reads 0 until setState runs.
     */
    private int state;
    /**
     * Stored as passed, with no copy: a null list stays null, and a caller that adds to the
     * returned list changes this object's list.
     */
    private List<SubsidyAmount> subsidys;
    private BigDecimal surchargeAmount;
    /**
     * The use count for the pass product, an int that defaults to 0 like the pass uid and user id.
     */
    private int useCustomerPassProductTimes;
    /**
     * usedGiftMoney and afterUsedGiftMoney are separate fields, and this class does not derive one
     * from the other, so callers set both.
     */
    private BigDecimal usedGiftMoney;
    private int userId;

    public java.math.BigDecimal getAfterPayBalance() {
        return afterPayBalance;
    }

    public BigDecimal getAfterUsedGiftMoney() {
        return afterUsedGiftMoney;
    }

    public void setAfterUsedGiftMoney(BigDecimal afterUsedGiftMoney) {
        this.afterUsedGiftMoney = afterUsedGiftMoney;
    }

    public BigDecimal getCashCouponCodeTotalCashAmount() {
        return cashCouponCodeTotalCashAmount;
    }

    public void setCashCouponCodeTotalCashAmount(BigDecimal cashCouponCodeTotalCashAmount) {
        this.cashCouponCodeTotalCashAmount = cashCouponCodeTotalCashAmount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public BigDecimal getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(BigDecimal couponFee) {
        this.couponFee = couponFee;
    }

    public long getCustomerPassProductUid() {
        return customerPassProductUid;
    }

    public void setCustomerPassProductUid(long customerPassProductUid) {
        this.customerPassProductUid = customerPassProductUid;
    }

    public int getCustomerPassProductUserId() {
        return customerPassProductUserId;
    }

    public void setCustomerPassProductUserId(int customerPassProductUserId) {
        this.customerPassProductUserId = customerPassProductUserId;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getExtendOrderNo() {
        return extendOrderNo;
    }

    public void setExtendOrderNo(String extendOrderNo) {
        this.extendOrderNo = extendOrderNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public java.math.BigDecimal getPayAmount() {
        return payAmount;
    }

    public int getPayMethodCode() {
        return payMethodCode;
    }

    public void setPayMethodCode(int payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public long getPrePayCardUid() {
        return prePayCardUid;
    }

    public void setPrePayCardUid(long prePayCardUid) {
        this.prePayCardUid = prePayCardUid;
    }

    public int getPrePayCardUserId() {
        return prePayCardUserId;
    }

    public void setPrePayCardUserId(int prePayCardUserId) {
        this.prePayCardUserId = prePayCardUserId;
    }

    public int getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(int productOrderId) {
        this.productOrderId = productOrderId;
    }

    public long getShoppingCardUid() {
        return shoppingCardUid;
    }

    public void setShoppingCardUid(long shoppingCardUid) {
        this.shoppingCardUid = shoppingCardUid;
    }

    public int getShoppingCardUserId() {
        return shoppingCardUserId;
    }

    public void setShoppingCardUserId(int shoppingCardUserId) {
        this.shoppingCardUserId = shoppingCardUserId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<SubsidyAmount> getSubsidys() {
        return subsidys;
    }

    public void setSubsidys(List<SubsidyAmount> subsidys) {
        this.subsidys = subsidys;
    }

    public BigDecimal getSurchargeAmount() {
        return surchargeAmount;
    }

    public void setSurchargeAmount(BigDecimal surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public int getUseCustomerPassProductTimes() {
        return useCustomerPassProductTimes;
    }

    public void setUseCustomerPassProductTimes(int useCustomerPassProductTimes) {
        this.useCustomerPassProductTimes = useCustomerPassProductTimes;
    }

    public BigDecimal getUsedGiftMoney() {
        return usedGiftMoney;
    }

    public void setUsedGiftMoney(BigDecimal usedGiftMoney) {
        this.usedGiftMoney = usedGiftMoney;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * These two setters sit after the others but are plain assignments; afterPayBalance is not
     * computed from payAmount here.
     */
    public void setPayAmount(java.math.BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public void setAfterPayBalance(java.math.BigDecimal afterPayBalance) {
        this.afterPayBalance = afterPayBalance;
    }
}
