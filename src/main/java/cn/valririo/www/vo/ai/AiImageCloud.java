package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiImageCloud implements Serializable {
    private String barcode;
    private int collectUserId;
    private String feature;
    private int imageId;
    private int isDelete;

    public String getBarcode() {
        return barcode;
    }

    public int getCollectUserId() {
        return collectUserId;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getImageId() {
        return imageId;
    }

    public int getIsDelete() {
        return isDelete;
    }
}
