/*
 * Records one batch's stock count within a stock taking plan. It holds plan, participant and
 * product uids, a batch number, the counted stock and its unit, the base-unit stock, old, new and
 * pre-new stock, an adjust type and a submit time. The three uids, newStock, preNewStock and
 * submitTime have setters only, so they can be filled but not read back through this class.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;
import java.util.Date;

/** Synced entity: a batch stock item of a stock taking plan. */
public class SyncStockTakingPlanProductBatchStockItem {
    private long stockTakingPlanUid;
    private long participantUid;
    private long productUid;
    private String productBatchNo;
    /**
     * takingStock and baseUnitStock are stored separately, and nothing here converts one into the
     * other using takingStockUnitUid, so the caller must set both consistently.
     */
    private BigDecimal takingStock;
    /**
     * Boxed, so null means no unit was set, unlike the primitive uids, which read 0 when unset.
     */
    private Long takingStockUnitUid;
    private BigDecimal baseUnitStock;
    private BigDecimal oldStock;
    private BigDecimal newStock;
    private BigDecimal preNewStock;
    /**
     * Boxed like takingStockUnitUid, so getAdjustType() may return null, and unboxing that throws
     * NullPointerException.
     */
    private Integer adjustType;
    private Date submitTime;

    public void setStockTakingPlanUid(long stockTakingPlanUid) {
        this.stockTakingPlanUid = stockTakingPlanUid;
    }

    public void setParticipantUid(long participantUid) {
        this.participantUid = participantUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductBatchNo() {
        return productBatchNo;
    }

    public void setProductBatchNo(String productBatchNo) {
        this.productBatchNo = productBatchNo;
    }

    public BigDecimal getTakingStock() {
        return takingStock;
    }

    public void setTakingStock(BigDecimal takingStock) {
        this.takingStock = takingStock;
    }

    public Long getTakingStockUnitUid() {
        return takingStockUnitUid;
    }

    public void setTakingStockUnitUid(Long takingStockUnitUid) {
        this.takingStockUnitUid = takingStockUnitUid;
    }

    public BigDecimal getBaseUnitStock() {
        return baseUnitStock;
    }

    public void setBaseUnitStock(BigDecimal baseUnitStock) {
        this.baseUnitStock = baseUnitStock;
    }

    public BigDecimal getOldStock() {
        return oldStock;
    }

    public void setOldStock(BigDecimal oldStock) {
        this.oldStock = oldStock;
    }

    public void setNewStock(BigDecimal newStock) {
        this.newStock = newStock;
    }

    public void setPreNewStock(BigDecimal preNewStock) {
        this.preNewStock = preNewStock;
    }

    public Integer getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(Integer adjustType) {
        this.adjustType = adjustType;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }
}
