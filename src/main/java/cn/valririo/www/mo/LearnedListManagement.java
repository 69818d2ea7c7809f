/*
 * Serializable record of one received message: its raw JSON text, message type, receive time,
 * status and uid. All five are strings with plain getters and setters.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class LearnedListManagement implements Serializable {
    /**
     * Raw JSON text; nothing here parses or checks it.
     */
    private String json;
    private String msgType;
    private String receiveTime;
    private String status;
    /**
     * The uid is a String here, unlike the long uids of the other classes in this package.
     */
    private String uid;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
