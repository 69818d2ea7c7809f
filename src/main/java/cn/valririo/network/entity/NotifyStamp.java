package cn.valririo.network.entity;

import java.io.Serializable;

/** How far this client has received one message type: the last message id and time. */
public class NotifyStamp implements Serializable {
    public int MessageType;
    public long LastId;
    public String LastTime;
}
