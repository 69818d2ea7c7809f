/*
 * Serializable result that carries a list of SyncNotification; the getter returns the stored list
 * itself, which is null by default.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncNotification;

public class MessageResult implements Serializable {
    private List<SyncNotification> notifications;

    public List<SyncNotification> getNotifications() {
        return notifications;
    }
}
