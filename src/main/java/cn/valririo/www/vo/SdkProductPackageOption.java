/*
 * A package option that holds the package uid and a remark string.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkProductPackageOption implements Serializable {
    private long packageUid;
    private String remarkStr;

    public String getRemarkStr() {
        return remarkStr;
    }

    /**
     * Returns SerialCopy.of(this). It has no transient fields, so unlike
     * SdkProductAttribute.deepCopy nothing needs to be set by hand afterwards.
     */
    public SdkProductPackageOption copy() {
        return SerialCopy.of(this);
    }

    public long getPackageUid() {
        return packageUid;
    }

    public void setPackageUid(long packageUid) {
        this.packageUid = packageUid;
    }
}
