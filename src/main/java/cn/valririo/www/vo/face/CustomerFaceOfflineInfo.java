/*
 * Holds one customer's face record, with a getter and a setter for each field, and useableData
 * decides whether the record can be used for matching.
 */
package cn.valririo.www.vo.face;

import java.io.Serializable;

/** A customer's stored face for offline recognition: its feature text (Base64) and status (1 enabled). */
public class CustomerFaceOfflineInfo implements Serializable {
    private Long uid;
    private String customerUid;
    private String feature;
    private Integer status;
    private String updateDateTime;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(String customerUid) {
        this.customerUid = customerUid;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    /**
     * True only when status is non-null and equals 1, and feature is non-null and not empty. The
     * null checks run first, so a null status returns false instead of throwing on unboxing. For
     * example, status 0 with any feature gives false, and status 1 with a null feature also gives
     * false.
     */
    public boolean useableData() {
        return status != null && status == 1 && feature != null && !feature.isEmpty();
    }
}
