/*
 * Mutable, serializable record of one Bluetooth device: its own uid, the targetUid it maps to, a
 * display name, its MAC address and a version-3 flag, each set and read unchanged.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

/** A paired Bluetooth printer and the printer (targetUid) it stands for. */
public class BleDeviceExt implements Serializable {
    private long uid;
    private long targetUid;
    private String showName;
    private String macAddress;
    /**
     * The accessors are getIsVersion3 and setIsVersion3, so JavaBeans introspection sees a
     * property named isVersion3.
     */
    private boolean isVersion3;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public boolean getIsVersion3() {
        return isVersion3;
    }

    public void setIsVersion3(boolean isVersion3) {
        this.isVersion3 = isVersion3;
    }
}
