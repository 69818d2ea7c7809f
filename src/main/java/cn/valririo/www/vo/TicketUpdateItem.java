/*
 * Describes one change to apply to an existing ticket, keyed by ticketUid and sn. Only the
 * two-argument constructor sets those two, since neither has a setter. The other fields are
 * optional updates: a cash coupon pay summary, extra info, external and local order numbers, a
 * mark number, remarks text, a list of payments to update and a force-complete flag. extInfo has a
 * getter only.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketUpdateItem implements Serializable {
    private CashCouponPaySummary cashCouponPaySummary;
    private String extInfo;
    private String externalOrderNo;
    private String localOrderNo;
    private String markNo;
    private String remarksStr;
    private String sn;
    private long ticketUid;
    /**
     * Declared as ArrayList rather than List, so callers must pass that concrete type to the
     * setter.
     */
    private ArrayList<SdkTicketPayment> updateSdkTicketPayments;
    /**
     * A boxed Integer, so it can be null as well as any number.
     */
    private Integer forceComplete;

    /**
     * Leaves ticketUid at 0 and sn null, and neither can be changed afterwards.
     */
    public TicketUpdateItem() {
    }

    public TicketUpdateItem(long ticketUid, String sn) {
        this.ticketUid = ticketUid;
        this.sn = sn;
    }

    public CashCouponPaySummary getCashCouponPaySummary() {
        return cashCouponPaySummary;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public void setExternalOrderNo(String externalOrderNo) {
        this.externalOrderNo = externalOrderNo;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public String getMarkNo() {
        return markNo;
    }

    public void setMarkNo(String markNo) {
        this.markNo = markNo;
    }

    public String getRemarksStr() {
        return remarksStr;
    }

    public void setRemarksStr(String remarksStr) {
        this.remarksStr = remarksStr;
    }

    public String getSn() {
        return sn;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public ArrayList<SdkTicketPayment> getUpdateSdkTicketPayments() {
        return updateSdkTicketPayments;
    }

    public void setUpdateSdkTicketPayments(ArrayList<SdkTicketPayment> updateSdkTicketPayments) {
        this.updateSdkTicketPayments = updateSdkTicketPayments;
    }

    /**
     * Returns the Integer exactly as stored, possibly null. Unboxing a null result to int throws
     * NullPointerException.
     */
    public Integer isForceComplete() {
        return forceComplete;
    }

    public void setForceComplete(Integer forceComplete) {
        this.forceComplete = forceComplete;
    }

    public void setCashCouponPaySummary(CashCouponPaySummary cashCouponPaySummary) {
        this.cashCouponPaySummary = cashCouponPaySummary;
    }
}
