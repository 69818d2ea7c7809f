/*
 * Status of one VIP type: the type number, a boxed haveConfig value, and start and end datetimes
 * kept as strings.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class VipUserStatus implements Serializable {
    private int vipTypeNumber;
    /**
     * Boxed, so it can be null when unset, unlike vipTypeNumber, which defaults to 0; nothing here
     * limits it to particular values.
     */
    private Integer haveConfig;
    private String startDatetime;
    private String endDatetime;

    public int getVipTypeNumber() {
        return vipTypeNumber;
    }

    public void setVipTypeNumber(int vipTypeNumber) {
        this.vipTypeNumber = vipTypeNumber;
    }

    public Integer getHaveConfig() {
        return haveConfig;
    }

    public void setHaveConfig(Integer haveConfig) {
        this.haveConfig = haveConfig;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }
}
