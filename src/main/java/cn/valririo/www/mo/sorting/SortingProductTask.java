/*
 * A serializable holder for a product in a sorting task: product id and name, unit names, and
 * three BigDecimal quantities. Its eight fields match eight fields of NeedAllocationOrderItem by
 * name and type, so a task can be filled from an order item through matching accessor pairs. No
 * such copy is done here, and the class keeps nothing beyond what its setters receive.
 */
package cn.valririo.www.mo.sorting;

import java.io.Serializable;
import java.math.BigDecimal;

public class SortingProductTask implements Serializable {
    private String originalRequestProductUnitName;
    /**
     * The quantities are null until set and are never defaulted or checked, so callers must guard
     * against null before doing arithmetic.
     */
    private BigDecimal originalRequestQuantity;
    private String productName;
    private long productUid;
    private String productUnitName;
    /**
     * qty and quantity are stored separately; neither setter updates the other, so a task can hold
     * two different values.
     */
    private BigDecimal qty;
    private BigDecimal quantity;
    private String unitName;

    public String getOriginalRequestProductUnitName() {
        return originalRequestProductUnitName;
    }

    public void setOriginalRequestProductUnitName(String originalRequestProductUnitName) {
        this.originalRequestProductUnitName = originalRequestProductUnitName;
    }

    public BigDecimal getOriginalRequestQuantity() {
        return originalRequestQuantity;
    }

    public void setOriginalRequestQuantity(BigDecimal originalRequestQuantity) {
        this.originalRequestQuantity = originalRequestQuantity;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
