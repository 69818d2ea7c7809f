/*
 * Tracks one sale's data for the WanYou system. It holds the local uid and ticket uid, whether the
 * sale includes WanYou pay, the customer card number and pay type, the sent record and its reverse
 * record as JSON strings, a sent state and a creation time. Every field has a getter and a setter
 * with no logic between them.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class WanYouSyncData implements Serializable {
    /**
     * An int flag rather than a boolean, defaulting to 0 when never set.
     */
    private int containWanYouPay;
    private String wanYouCustCardNo;
    private String wanYouPayType;
    private String reverseJson;
    /**
     * An int code whose values come from callers; nothing here restricts its range.
     */
    private int sentState;
    private long uid;
    private long ticketUid;
    /** The sale's record as sent to the WanYou server. */
    private String json;
    private String createdDatetime;

    public int getContainWanYouPay() {
        return containWanYouPay;
    }

    public String getWanYouCustCardNo() {
        return wanYouCustCardNo;
    }

    public String getWanYouPayType() {
        return wanYouPayType;
    }

    /**
     * Stored as a plain string, separate from json; setting one does not touch the other.
     */
    public void setReverseJson(String reverseJson) {
        this.reverseJson = reverseJson;
    }

    public void setSentState(int sentState) {
        this.sentState = sentState;
    }

    public void setContainWanYouPay(int containWanYouPay) {
        this.containWanYouPay = containWanYouPay;
    }

    public void setWanYouCustCardNo(String wanYouCustCardNo) {
        this.wanYouCustCardNo = wanYouCustCardNo;
    }

    public void setWanYouPayType(String wanYouPayType) {
        this.wanYouPayType = wanYouPayType;
    }

    public String getReverseJson() {
        return reverseJson;
    }

    public int getSentState() {
        return sentState;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }
}
