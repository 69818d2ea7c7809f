package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkNextConsumptionReminder implements Serializable {
    private int cycleDays;
    private String nextconsumptiontime;
    private String petName;
    private long petUid;
    private BigDecimal productReminderId;
    private int remindType;
    private long syncProductReminderCycleId;

    public int getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public String getNextconsumptiontime() {
        return nextconsumptiontime;
    }

    public void setNextconsumptiontime(String nextconsumptiontime) {
        this.nextconsumptiontime = nextconsumptiontime;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public long getPetUid() {
        return petUid;
    }

    public void setPetUid(long petUid) {
        this.petUid = petUid;
    }

    public BigDecimal getProductReminderId() {
        return productReminderId;
    }

    public void setProductReminderId(BigDecimal productReminderId) {
        this.productReminderId = productReminderId;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public long getSyncProductReminderCycleId() {
        return syncProductReminderCycleId;
    }

    public void setSyncProductReminderCycleId(long syncProductReminderCycleId) {
        this.syncProductReminderCycleId = syncProductReminderCycleId;
    }
}
