/*
 * Holds one payment of a self-service order: user id, the order's id, three order-number strings,
 * amount, method code and name, and a time string. Every field is getter-only, so values are read
 * but never set through this class.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a payment of a self-service order. */
public class SyncSelfServiceOrderPayInfo {
    private int userId;
    private long productOrderId;
    private String orderNo;
    private String localOrderNo;
    private String extendOrderNo;
    private BigDecimal payAmount;
    /**
     * Boxed, so it can be null, and unboxing it into an int throws NullPointerException.
     */
    private Integer payMethodCode;
    private String payMethodName;
    private String datetime;

    public int getUserId() {
        return userId;
    }

    public long getProductOrderId() {
        return productOrderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public String getExtendOrderNo() {
        return extendOrderNo;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public Integer getPayMethodCode() {
        return payMethodCode;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public String getDatetime() {
        return datetime;
    }
}
