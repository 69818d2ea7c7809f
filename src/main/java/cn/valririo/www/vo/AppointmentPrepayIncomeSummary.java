package cn.valririo.www.vo;

import java.io.Serializable;

public class AppointmentPrepayIncomeSummary implements Serializable {
    private String totalPrepayAount;

    public String getTotalPrepayAount() {
        return totalPrepayAount;
    }
}
