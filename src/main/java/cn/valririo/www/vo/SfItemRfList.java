/*
 * Serializable holder pairing a product uid with its RFID card EPC strings, written through
 * setters, with no getters.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class SfItemRfList implements Serializable {
    private long productUid;
    private List<String> rfidCardEpcList;

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setRfidCardEpcList(List<String> rfidCardEpcList) {
        this.rfidCardEpcList = rfidCardEpcList;
    }
}
