/*
 * A mutable holder that the sender fills through setters before posting. Subscribers can read back
 * the device, type and status through getters. deviceName, index, msg and showName have setters
 * only.
 */
package cn.valririo.www.otto;

/** Bus event: a device (printer, scale ...) state report. */
public class DeviceEvent {
    /**
     * Device code, read back through getDevice. deviceName carries its readable name.
     */
    private int device;
    private String deviceName;
    private int type;
    private int index;
    private String msg;
    private String showName;
    private int status;

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getStatus() {
        return status;
    }
}
