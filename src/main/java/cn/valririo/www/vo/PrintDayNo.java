package cn.valririo.www.vo;

import java.io.Serializable;

/** The day number printed on a ticket, kept so reprints show the same number; a hang order's number moves to the ticket that settles it. */
public class PrintDayNo implements Serializable {
    private long ticketUid;
    private String webOrderNo;
    private long hangReceiptUid;
    private int dayNo;

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }

    public long getHangReceiptUid() {
        return hangReceiptUid;
    }

    public void setHangReceiptUid(long hangReceiptUid) {
        this.hangReceiptUid = hangReceiptUid;
    }

    public int getDayNo() {
        return dayNo;
    }

    public void setDayNo(int dayNo) {
        this.dayNo = dayNo;
    }
}
