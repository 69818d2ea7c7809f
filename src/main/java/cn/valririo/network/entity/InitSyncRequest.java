package cn.valririo.network.entity;

import java.io.Serializable;
import java.util.List;

/** The request that starts syncing after login: the user, its local stamps and the last sync time. */
public class InitSyncRequest implements Serializable {
    public int UserId;
    public List<NotifyStamp> LocalStamp;
    public boolean NewInstall;
    public String OldTimeStamp;
}
