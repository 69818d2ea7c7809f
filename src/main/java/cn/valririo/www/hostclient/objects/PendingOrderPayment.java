/*
 * Holds one payment on a pending order as a mutable serializable bean with plain getters and
 * setters; it points to its order only through pendingOrderUid and does no checking.
 */
package cn.valririo.www.hostclient.objects;

import java.io.Serializable;
import java.math.BigDecimal;

/** A payment booked on a pending (table) order. */
public class PendingOrderPayment implements Serializable {
    private long uid;
    private long pendingOrderUid;
    /**
     * payMethodCode and payMethod are set separately, and nothing here keeps the number and the
     * name in agreement.
     */
    private int payMethodCode;
    private String payMethod;
    /**
     * amount is null until set; its sign and scale are not checked.
     */
    private BigDecimal amount;
    private String localOrderNo;
    /**
     * The accessors follow this field's spelling, so bean-based tools see the property as
     * extenalOrderNo.
     */
    private String extenalOrderNo;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPendingOrderUid() {
        return pendingOrderUid;
    }

    public void setPendingOrderUid(long pendingOrderUid) {
        this.pendingOrderUid = pendingOrderUid;
    }

    public int getPayMethodCode() {
        return payMethodCode;
    }

    public void setPayMethodCode(int payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public String getExtenalOrderNo() {
        return extenalOrderNo;
    }

    public void setExtenalOrderNo(String extenalOrderNo) {
        this.extenalOrderNo = extenalOrderNo;
    }
}
