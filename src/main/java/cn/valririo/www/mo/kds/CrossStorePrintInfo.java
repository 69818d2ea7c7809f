/*
 * Holds one piece of print content with its uid, a sender user id and a creation time string.
 * createDateTime has no setter in this class, so code here cannot fill it.
 */
package cn.valririo.www.mo.kds;

import java.io.Serializable;

public class CrossStorePrintInfo implements Serializable {
    private String createDateTime;
    private long fromUserId;
    private String printContent;
    private long uid;

    public String getCreateDateTime() {
        return createDateTime;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getPrintContent() {
        return printContent;
    }

    public void setPrintContent(String printContent) {
        this.printContent = printContent;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
