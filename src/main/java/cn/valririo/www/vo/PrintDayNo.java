package cn.valririo.www.vo;

import java.io.Serializable;

public class PrintDayNo implements Serializable {
    private long ticketUid;

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }
}
