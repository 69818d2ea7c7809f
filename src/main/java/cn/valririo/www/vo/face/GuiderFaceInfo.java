/*
 * Holds one shopping guide's face record: ids for the record, the user and the guide, the feature
 * text, an image URL, a status, two face library version strings, and create and update times,
 * each with a getter and a setter. useableData applies the same test as the customer face record.
 */
package cn.valririo.www.vo.face;

import java.io.Serializable;

/** A shopping guide's stored face: its feature text (Base64) and status (1 enabled). */
public class GuiderFaceInfo implements Serializable {
    private Long uid;
    /**
     * userId is an Integer, while uid and guiderUid are Long. All three can be null, so check them
     * before unboxing.
     */
    private Integer userId;
    private Long guiderUid;
    private String feature;
    private String faceImageUrl;
    private Integer status;
    /**
     * Stored as plain text next to platformFaceLibVersion. Nothing in this class compares the two.
     */
    private String faceLibVersion;
    private String platformFaceLibVersion;
    private String createDateTime;
    private String updateDateTime;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Long getGuiderUid() {
        return guiderUid;
    }

    public void setGuiderUid(Long guiderUid) {
        this.guiderUid = guiderUid;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getFaceImageUrl() {
        return faceImageUrl;
    }

    public void setFaceImageUrl(String faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getFaceLibVersion() {
        return faceLibVersion;
    }

    public void setFaceLibVersion(String faceLibVersion) {
        this.faceLibVersion = faceLibVersion;
    }

    public String getPlatformFaceLibVersion() {
        return platformFaceLibVersion;
    }

    public void setPlatformFaceLibVersion(String platformFaceLibVersion) {
        this.platformFaceLibVersion = platformFaceLibVersion;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    /**
     * Returns true only when status is 1 and feature has at least one character. Both null checks
     * come before the comparisons, so a null status or a null feature yields false rather than a
     * NullPointerException. For example, status 1 with a null feature gives false, status 2 with
     * any feature gives false, and status 1 with a non-empty feature gives true.
     */
    public boolean useableData() {
        return status != null && status == 1 && feature != null && !feature.isEmpty();
    }
}
