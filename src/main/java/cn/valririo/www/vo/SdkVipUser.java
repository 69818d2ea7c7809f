package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkVipUser implements Serializable {
    private String endDatetime;
    private String startDatetime;
    private String vipTypeNumber;

    public String getEndDatetime() {
        return endDatetime;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public String getVipTypeNumber() {
        return vipTypeNumber;
    }
}
