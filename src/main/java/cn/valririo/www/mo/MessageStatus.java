/*
 * Serializable pair of a message uid and an int status code, with plain getters and setters. Both
 * read 0 until set.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class MessageStatus implements Serializable {
    private long msgUid;
    private int status;

    public long getMsgUid() {
        return msgUid;
    }

    public void setMsgUid(long msgUid) {
        this.msgUid = msgUid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
