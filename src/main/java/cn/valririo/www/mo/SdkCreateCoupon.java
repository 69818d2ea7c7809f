/*
 * Records one coupon being created: its code, the customer and ticket it belongs to, the promotion
 * coupon it comes from, and a send state as an int. It is a plain serializable bean; the three ids
 * are longs that read 0 until set, and sendState's values are not named here.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SdkCreateCoupon implements Serializable {
    private String code;
    private long customerUid;
    private long promotionCouponUid;
    private int sendState;
    private long ticketUid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public long getPromotionCouponUid() {
        return promotionCouponUid;
    }

    public void setPromotionCouponUid(long promotionCouponUid) {
        this.promotionCouponUid = promotionCouponUid;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }
}
