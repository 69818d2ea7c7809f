/*
 * Carries what a refund of a recharge entry needs: the cashier, the original entry's id and its
 * user's id, the pay-method and channel codes, and refundRechargeUid. All ids are primitive longs
 * that read 0 until set.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class RefundDto implements Serializable {
    private long cashierUid;
    /**
     * Points back to the entry being refunded and is separate from refundRechargeUid; setting one
     * in place of the other still compiles.
     */
    private long originalLogUid;
    private long originalLogUserId;
    private String payMethodCode;
    private String rechargeChannelCode;
    private long refundRechargeUid;

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public long getOriginalLogUid() {
        return originalLogUid;
    }

    public void setOriginalLogUid(long originalLogUid) {
        this.originalLogUid = originalLogUid;
    }

    public long getOriginalLogUserId() {
        return originalLogUserId;
    }

    public void setOriginalLogUserId(long originalLogUserId) {
        this.originalLogUserId = originalLogUserId;
    }

    public String getPayMethodCode() {
        return payMethodCode;
    }

    public void setPayMethodCode(String payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public String getRechargeChannelCode() {
        return rechargeChannelCode;
    }

    public void setRechargeChannelCode(String rechargeChannelCode) {
        this.rechargeChannelCode = rechargeChannelCode;
    }

    public long getRefundRechargeUid() {
        return refundRechargeUid;
    }

    public void setRefundRechargeUid(long refundRechargeUid) {
        this.refundRechargeUid = refundRechargeUid;
    }
}
