/*
 * Holds a store production setting as a numeric id, a plan name, a creation datetime and a time
 * frame, with the datetime and time frame kept as text and returned unparsed.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;

public class StoreProductionSettingDTO implements Serializable {
    private String createDatetime;
    private long id;
    private String planName;
    /**
     * No format is enforced here; whatever string the setter gets is returned as is.
     */
    private String timeFrameStr;

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getTimeFrameStr() {
        return timeFrameStr;
    }

    public void setTimeFrameStr(String timeFrameStr) {
        this.timeFrameStr = timeFrameStr;
    }
}
