package cn.valririo.www.vo.notification;

import java.io.Serializable;

public class NotifyFlag implements Serializable {
    private int lastId;
    private String lastTime;
    private int messageType;

    public int getLastId() {
        return lastId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public int getMessageType() {
        return messageType;
    }
}
