/*
 * Holds the data of one reminder: a day count, a next time as text, a pet name and id, two further
 * ids and an int type, as a Serializable bean with plain accessors and no logic.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkNextConsumptionReminder implements Serializable {
    /**
     * cycleDays and productReminderId are boxed, so they can be null when absent; assigning either
     * getter's result to an int or long unboxes it and throws NullPointerException on null.
     */
    private Integer cycleDays;
    /**
     * No member here computes this value from cycleDays; the two agree only if whoever sets them
     * keeps them in step.
     */
    private String nextconsumptiontime;
    private String petName;
    private long petUid;
    private Long productReminderId;
    /**
     * remindType is a primitive int, so unset reads as 0 rather than null.
     */
    private int remindType;
    private long syncProductReminderCycleId;

    public Integer getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(Integer cycleDays) {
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

    public Long getProductReminderId() {
        return productReminderId;
    }

    public void setProductReminderId(Long productReminderId) {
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
