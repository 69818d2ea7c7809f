/*
 * Describes an advert for the customer display: owner user id, uid, title, type, file URL, order
 * index, enabled flag, creation time, a range type and start and end dates. Every field has only a
 * setter, so values can be written into an instance but not read back through this class.
 */
package cn.leapad.valririo.sync.entity;

import java.util.Date;

/** Synced entity: an advert of the customer display. */
public class SyncSecondScreenAD {
    private int userId;
    private long uid;
    private String title;
    private int adType;
    private String fileUrl;
    private int orderIndex;
    private int enabled;
    /**
     * The setters store the given Date objects without copying, so a caller that later mutates the
     * same Date also changes what this advert holds.
     */
    private Date createdDateTime;
    private int rangeType;
    private Date startDateTime;
    private Date endDateTime;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }
}
