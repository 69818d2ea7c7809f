/*
 * Serializable pair of a ticket uid and a subsidy date-time, each with a plain getter and setter.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SubsidyAmount implements Serializable {
    /**
     * Kept as a string; nothing here parses it.
     */
    private String subsidyDateTime;
    private long ticketUid;

    public String getSubsidyDateTime() {
        return subsidyDateTime;
    }

    public void setSubsidyDateTime(String subsidyDateTime) {
        this.subsidyDateTime = subsidyDateTime;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public long getTicketUid() {
        return ticketUid;
    }
}
