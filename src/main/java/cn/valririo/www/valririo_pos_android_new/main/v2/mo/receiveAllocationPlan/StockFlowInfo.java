/*
 * Describes one stock flow as a serializable bean. It has an id, an order number, the product's
 * barcode, name and unit name, a creation time as text, and two BigDecimal figures, an allocation
 * amount and a unit quantity. Every member is a plain accessor, so no value is derived from
 * another.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan;

import java.io.Serializable;
import java.math.BigDecimal;

public class StockFlowInfo implements Serializable {
    /**
     * Both BigDecimal fields read null until set, so a caller that adds or compares them has to
     * allow for that.
     */
    private BigDecimal allocationAmount;
    private String barcode;
    /**
     * Kept as text, with no date parsing here.
     */
    private String createdDateTime;
    private String orderNumber;
    private String productName;
    private String productUnitName;
    /**
     * A primitive long, so an unset id reads 0 rather than null.
     */
    private long stockFlowId;
    private BigDecimal unitQuantity;

    public BigDecimal getAllocationAmount() {
        return allocationAmount;
    }

    public void setAllocationAmount(BigDecimal allocationAmount) {
        this.allocationAmount = allocationAmount;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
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

    public long getStockFlowId() {
        return stockFlowId;
    }

    public void setStockFlowId(long stockFlowId) {
        this.stockFlowId = stockFlowId;
    }

    public BigDecimal getUnitQuantity() {
        return unitQuantity;
    }

    public void setUnitQuantity(BigDecimal unitQuantity) {
        this.unitQuantity = unitQuantity;
    }
}
