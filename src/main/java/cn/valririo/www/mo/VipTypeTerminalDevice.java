package cn.valririo.www.mo;

import java.io.Serializable;

public class VipTypeTerminalDevice implements Serializable {
    private String clientDeviceNo;
    private String expiredDateTime;
    private String key;
    private int vipType;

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
}
