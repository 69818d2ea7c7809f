/*
 * Serializable category record with a name, uid, int enable flag and creation and update times
 * kept as strings, plus a parent uid that links categories into a tree. The timestamps can be set,
 * but this class offers no getters for them.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkCategory implements Serializable {
    private String name;
    private long uid;
    private int enable;
    /**
     * Timestamps are plain strings; no format is checked when they are set.
     */
    private String createdDatetime;
    private String updatedDatetime;
    private long parentUid;

    public SdkCategory() {
    }

    /**
     * Makes a category known only by its uid: name stays null and enable stays 0, and parentUid is
     * 0, so the category reads as top-level.
     */
    public SdkCategory(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }

    /** The uid of the category this one sits under; 0 for a top-level category. */
    public long getParentUid() {
        return parentUid;
    }

    public void setParentUid(long parentUid) {
        this.parentUid = parentUid;
    }
}
