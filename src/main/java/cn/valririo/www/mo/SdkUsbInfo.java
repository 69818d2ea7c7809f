/*
 * Holds the description of one USB device as plain serializable data: names for the device,
 * product and vendor, numeric product and vendor ids, a serial number and int codes for type,
 * extra type and protocol. Each getter returns its field and each setter overwrites it with no
 * checks, so every value, null strings included, is kept exactly as given.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SdkUsbInfo implements Serializable {
    private String deviceName;
    /**
     * extraType, protocolType and type, like the product and vendor ids, read 0 until set, so a
     * stored 0 looks the same as a value never supplied.
     */
    private int extraType;
    private int productId;
    private String productName;
    private int protocolType;
    private String serialNumber;
    private int type;
    private int vendorId;
    private String vendorName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
