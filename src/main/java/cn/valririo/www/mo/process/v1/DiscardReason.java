/*
 * Pairs a free-text detail with a numeric uid; uid is a primitive long, so an instance whose
 * setter is never called reports 0, not null.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;

public class DiscardReason implements Serializable {
    private String detail;
    private long uid;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
