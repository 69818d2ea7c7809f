/*
 * Records one production output of a process order item: product, barcode, unit and batch, the
 * time and quantity produced, an expiry text, who entered it into the warehouse, a state code, a
 * uid and an image url. It shares barcode, batchNO, expiryDateShowStr, productName,
 * productUnitName and url with MaterialsFeedingResponseDTO, which describes the input side.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProcessOrderItemProductionResponseDTO implements Serializable {
    private String barcode;
    private String batchNO;
    /**
     * Only a name, with no user id kept beside it.
     */
    private String enterWarehouseUserName;
    private String expiryDateShowStr;
    /**
     * A primitive long that reads 0 until set; the only identifier on the record.
     */
    private long itemProductionUid;
    private String productName;
    private String productUnitName;
    private String productionDateTime;
    /**
     * An exact decimal, null until set. Compare amounts with compareTo, because BigDecimal.equals
     * also compares scale, so 5.0 and 5.00 count as unequal.
     */
    private BigDecimal productionQuantity;
    /**
     * An int code that reads 0 when unset, set independently of the quantity and time fields.
     */
    private int productionState;
    private String url;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBatchNO() {
        return batchNO;
    }

    public void setBatchNO(String batchNO) {
        this.batchNO = batchNO;
    }

    public String getEnterWarehouseUserName() {
        return enterWarehouseUserName;
    }

    public void setEnterWarehouseUserName(String enterWarehouseUserName) {
        this.enterWarehouseUserName = enterWarehouseUserName;
    }

    public String getExpiryDateShowStr() {
        return expiryDateShowStr;
    }

    public void setExpiryDateShowStr(String expiryDateShowStr) {
        this.expiryDateShowStr = expiryDateShowStr;
    }

    public long getItemProductionUid() {
        return itemProductionUid;
    }

    public void setItemProductionUid(long itemProductionUid) {
        this.itemProductionUid = itemProductionUid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public String getProductionDateTime() {
        return productionDateTime;
    }

    public void setProductionDateTime(String productionDateTime) {
        this.productionDateTime = productionDateTime;
    }

    public BigDecimal getProductionQuantity() {
        return productionQuantity;
    }

    public void setProductionQuantity(BigDecimal productionQuantity) {
        this.productionQuantity = productionQuantity;
    }

    public int getProductionState() {
        return productionState;
    }

    public void setProductionState(int productionState) {
        this.productionState = productionState;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
