/*
 * Describes a terminal bound under a VIP type: its client device number, a key, an expiry datetime
 * and whether an unbind command has been received. Its vipType and clientDeviceNo mirror the
 * vipType and clientDeviceNO fields of UnbindDevice's param.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class VipTypeTerminalDevice implements Serializable {
    private String clientDeviceNo;
    /**
     * Stored as text; nothing here parses it or compares it with the current time.
     */
    private String expiredDateTime;
    private String key;
    private int vipType;
    private boolean receiveSyncUnbindDevice;

    public String getClientDeviceNo() {
        return clientDeviceNo;
    }

    public void setClientDeviceNo(String clientDeviceNo) {
        this.clientDeviceNo = clientDeviceNo;
    }

    public String getExpiredDateTime() {
        return expiredDateTime;
    }

    public void setExpiredDateTime(String expiredDateTime) {
        this.expiredDateTime = expiredDateTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /** True once the server pushed an unbind command for this binding. */
    public boolean isReceiveSyncUnbindDevice() {
        return receiveSyncUnbindDevice;
    }

    public void setReceiveSyncUnbindDevice(boolean receiveSyncUnbindDevice) {
        this.receiveSyncUnbindDevice = receiveSyncUnbindDevice;
    }
}
