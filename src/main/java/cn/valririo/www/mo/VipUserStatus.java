package cn.valririo.www.mo;

import java.io.Serializable;

public class VipUserStatus implements Serializable {
    private String endDatetime;
    private String haveConfig;
    private String startDatetime;
    private String vipTypeNumber;

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public String getHaveConfig() {
        return haveConfig;
    }

    public void setHaveConfig(String haveConfig) {
        this.haveConfig = haveConfig;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getVipTypeNumber() {
        return vipTypeNumber;
    }

    public void setVipTypeNumber(String vipTypeNumber) {
        this.vipTypeNumber = vipTypeNumber;
    }
}
