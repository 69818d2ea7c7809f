/*
 * Holds one stock batch of a product for sync: supplier and stock flow item ids, quantities, batch
 * number, production and expiry dates, remarks and flags. Every field has a setter, but only uid,
 * batchNo and currentStock can be read back here.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;
import java.util.Date;

/** Synced entity: a product batch. */
public class SyncProductBatch {
    private int userId;
    private long uid;
    private long productUid;
    private int stockFlowItemId;
    private long supplierUid;
    /**
     * stock, currentStock and defectiveQuantity are separate BigDecimal values. The setters do not
     * keep them consistent with each other, so any relation between them is up to the caller.
     */
    private BigDecimal stock;
    private String batchNo;
    /**
     * productionDate, expiryDate and datetime are mutable Date objects stored as passed. A caller
     * that later changes a Date it passed in also changes this batch.
     */
    private Date productionDate;
    private Date expiryDate;
    private String remarks;
    private Date datetime;
    private BigDecimal currentStock;
    private int addType;
    private int enabled;
    private BigDecimal defectiveQuantity;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setStockFlowItemId(int stockFlowItemId) {
        this.stockFlowItemId = stockFlowItemId;
    }

    public void setSupplierUid(long supplierUid) {
        this.supplierUid = supplierUid;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setProductionDate(Date productionDate) {
        this.productionDate = productionDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public void setCurrentStock(BigDecimal currentStock) {
        this.currentStock = currentStock;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setDefectiveQuantity(BigDecimal defectiveQuantity) {
        this.defectiveQuantity = defectiveQuantity;
    }

    public long getUid() {
        return uid;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public BigDecimal getCurrentStock() {
        return currentStock;
    }
}
