/*
 * Exposes an int enable flag and business begin and end times held as strings, through getters
 * only. The text is returned as stored without parsing, and clientEnable reads 0 when never
 * filled.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: business day settings of the daily summary. */
public class SyncCashierdailysummaryconfig {
    private int clientEnable;
    private String clientBusinessBeginTime;
    private String clientBusinessEndTime;

    public int getClientEnable() {
        return clientEnable;
    }

    public String getClientBusinessBeginTime() {
        return clientBusinessBeginTime;
    }

    public String getClientBusinessEndTime() {
        return clientBusinessEndTime;
    }
}
