/*
 * Holds one product line of a plan to receive. It has product uid and name, unit name, an
 * allocation quantity, originalRevQuantity with its product unit uid, an id, and a list of
 * ReceiveAllocationPlanItemBatch entries. The accessors do no arithmetic, so nothing here ties
 * allocationQuantity to the batches' own quantities.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ReceiveAllocationPlanItem implements Serializable {
    private BigDecimal allocationQuantity;
    /**
     * Declared as List, not ArrayList, and the setter keeps the reference given, so serializing
     * the item needs the list passed in to be serializable itself.
     */
    private List<ReceiveAllocationPlanItemBatch> batchList;
    private long id;
    /**
     * A primitive long that reads 0 when unset, while its paired originalRevQuantity reads null.
     */
    private long originalRevProductUnitUid;
    private BigDecimal originalRevQuantity;
    private String productName;
    private long productUid;
    private String productUnitName;

    public BigDecimal getAllocationQuantity() {
        return allocationQuantity;
    }

    public void setAllocationQuantity(BigDecimal allocationQuantity) {
        this.allocationQuantity = allocationQuantity;
    }

    public List<ReceiveAllocationPlanItemBatch> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<ReceiveAllocationPlanItemBatch> batchList) {
        this.batchList = batchList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOriginalRevProductUnitUid() {
        return originalRevProductUnitUid;
    }

    public void setOriginalRevProductUnitUid(long originalRevProductUnitUid) {
        this.originalRevProductUnitUid = originalRevProductUnitUid;
    }

    public BigDecimal getOriginalRevQuantity() {
        return originalRevQuantity;
    }

    public void setOriginalRevQuantity(BigDecimal originalRevQuantity) {
        this.originalRevQuantity = originalRevQuantity;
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
}
