package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkCategory implements Serializable {
    private String name;
    private long uid;
    private int enable;
    private String createdDatetime;
    private String updatedDatetime;

    public SdkCategory() {
    }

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

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }
}
