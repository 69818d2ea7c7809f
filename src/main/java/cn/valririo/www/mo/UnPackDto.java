/*
 * Groups a list of ToUnpackItems under one unPackUid. The list starts null, and the setter stores
 * the caller's list itself, so later changes to that list show here.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

public class UnPackDto implements Serializable {
    private List<ToUnpackItems> toUnpackItems;
    private long unPackUid;

    public List<ToUnpackItems> getToUnpackItems() {
        return toUnpackItems;
    }

    public void setToUnpackItems(List<ToUnpackItems> toUnpackItems) {
        this.toUnpackItems = toUnpackItems;
    }

    public long getUnPackUid() {
        return unPackUid;
    }

    public void setUnPackUid(long unPackUid) {
        this.unPackUid = unPackUid;
    }
}
