package cn.valririo.www.vo;

import java.io.Serializable;

/** One RFID tag of a product, as reported to the PC host: the product, the tag's EPC, the user and its status. */
public class SelfPcHostProductInfo implements Serializable {
    private String barcode;
    private String name;
    private long productUid;
    private String epc;
    private int userId;
    /** 3 when the product is picked in an exchange sale, else 0. */
    private int status;

    public SelfPcHostProductInfo() {
    }

    public SelfPcHostProductInfo(String barcode, String name, long productUid, String epc, int userId, int status) {
        this.barcode = barcode;
        this.name = name;
        this.productUid = productUid;
        this.epc = epc;
        this.userId = userId;
        this.status = status;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public long getProductUid() {
        return productUid;
    }

    public String getEpc() {
        return epc;
    }

    public int getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }
}
