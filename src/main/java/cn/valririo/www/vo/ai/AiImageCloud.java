/*
 * An image record as held in the cloud: barcode, collecting user id, a feature string, image id,
 * delete flag and update time.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiImageCloud implements Serializable {
    private String barcode;
    private int collectUserId;
    private String feature;
    private String imageId;
    /**
     * isDelete is an int flag with a getter but no setter here.
     */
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

    public String getImageId() {
        return imageId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like those above.
     */
    private String updateDateTime;

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCollectUserId(int collectUserId) {
        this.collectUserId = collectUserId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }
}
