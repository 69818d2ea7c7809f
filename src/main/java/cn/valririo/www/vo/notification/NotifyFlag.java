/*
 * Holds a last id, a last time as text and a message type, each with a getter and a setter.
 */
package cn.valririo.www.vo.notification;

import java.io.Serializable;

public class NotifyFlag implements Serializable {
    /**
     * A long, so it reads 0 until it is set.
     */
    private long lastId;
    private String lastTime;
    private int messageType;

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
