/*
 * Carries the ids and codes of one recharge entry: the cashier, the recharge and the user it
 * belongs to, plus the pay-method and channel codes as strings. It is a plain serializable bean
 * whose long ids read 0, not null, until set, so a zero id cannot be told apart from an unset one.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class RechargeLogDetailDto implements Serializable {
    private long cashierUid;
    private String payMethodCode;
    private String rechargeChannelCode;
    private long rechargeUid;
    private long rechargeUserId;

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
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

    public long getRechargeUid() {
        return rechargeUid;
    }

    public void setRechargeUid(long rechargeUid) {
        this.rechargeUid = rechargeUid;
    }

    public long getRechargeUserId() {
        return rechargeUserId;
    }

    public void setRechargeUserId(long rechargeUserId) {
        this.rechargeUserId = rechargeUserId;
    }
}
