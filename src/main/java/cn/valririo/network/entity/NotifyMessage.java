package cn.valririo.network.entity;

import java.io.Serializable;

/** A notification pushed by the sync server over the long connection. */
public class NotifyMessage implements Serializable {
    public long Id;
    public int MessageType;
    public String InsertDate;
    public long FromUserId;
    public long ToUserId;
    public boolean HasSubTable;
    public boolean IsNotify;
    public String DeviceUid;
    public int ClientType;
    public String MessageContent;
}
