/*
 * Holds a store notification's uid, title and message text, exposed through getters only.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a store notification. */
public class SyncNotification {
    private long uid;
    private String title;
    private String message;

    public long getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
