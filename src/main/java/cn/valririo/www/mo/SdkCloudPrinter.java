/*
 * Describes one cloud printer: a brand code, label size, uid, a free-text field, and the name,
 * serial, key and card number it uses at its cloud service, plus a type that tells ticket printers
 * from label printers. The fields declared after the first accessors belong to the same bean. Java
 * serialization writes every non-transient field, so all of them, the key included, are written
 * when the object is serialized.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SdkCloudPrinter implements Serializable {
    private int brand;
    /**
     * Width and height are plain ints with no unit stated here; both read 0 until set.
     */
    private int labelHeight;
    private int labelWidth;
    /**
     * Free text kept under this name; nothing here reads or checks it.
     */
    private String oject;
    private long uid;

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public String getOject() {
        return oject;
    }

    public void setOject(String oject) {
        this.oject = oject;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /** The printer's serial number at its cloud service. */
    private String serverId;
    /** The printer's key at its cloud service. */
    private String serverSecretKey;
    private String serverName;
    /** The phone card number of the printer's SIM, if it has one. */
    private String cardNo;
    /** 1 a ticket printer, 2 a label printer. */
    private int printType;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerSecretKey() {
        return serverSecretKey;
    }

    public void setServerSecretKey(String serverSecretKey) {
        this.serverSecretKey = serverSecretKey;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }
}
