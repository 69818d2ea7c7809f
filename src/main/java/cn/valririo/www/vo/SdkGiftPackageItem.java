/*
 * Ties one item to its gift package by the package's uid and carries no other data.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkGiftPackageItem implements Serializable {
    private long giftPackageUid;

    public long getGiftPackageUid() {
        return giftPackageUid;
    }

    public void setGiftPackageUid(long giftPackageUid) {
        this.giftPackageUid = giftPackageUid;
    }
}
