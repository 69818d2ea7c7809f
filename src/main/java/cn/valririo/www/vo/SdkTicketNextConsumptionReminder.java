package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkTicketNextConsumptionReminder implements Serializable {
    private int remindType;

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }
}
