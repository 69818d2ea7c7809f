/*
 * Pairs an area's name with its uid as a serializable value holder; both start null and are set
 * independently through plain accessors.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;

public class CashierAreaMapping implements Serializable {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    private Long areaUid;

    public Long getAreaUid() {
        return areaUid;
    }

    public void setAreaUid(Long areaUid) {
        this.areaUid = areaUid;
    }
}
