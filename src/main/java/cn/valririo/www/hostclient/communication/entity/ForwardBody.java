package cn.valririo.www.hostclient.communication.entity;

import java.io.Serializable;

/** The body of a forwarded notice: its notice type value and the uid it concerns. */
public class ForwardBody implements Serializable {
    private final int noticeType;
    private final long uid;

    public ForwardBody(int noticeType, long uid) {
        this.noticeType = noticeType;
        this.uid = uid;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public long getUid() {
        return uid;
    }
}
