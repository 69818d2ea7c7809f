/*
 * Holds one customer baby tag for sync. Every field can be set, but only uid has a getter in this
 * class.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a customer baby tag. */
public class SyncCustomerBabyTag {
    private int userId;
    private long uid;
    private long groupUid;
    private String name;
    /**
     * The order index is kept as a short, so setOrderIndex accepts only values from -32768 to
     * 32767.
     */
    private short orderIndex;
    private int enable;
    private int createdUserId;
    /**
     * Creation and update times are stored as unparsed strings, in whatever format the caller
     * supplies.
     */
    private String createDateTime;
    private String updateDateTime;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setGroupUid(long groupUid) {
        this.groupUid = groupUid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderIndex(short orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }
}
