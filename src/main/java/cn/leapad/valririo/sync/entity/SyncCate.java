/*
 * Holds per-product sale settings keyed by productUid: counting, weighing, sale-quantity editing
 * and sell state as boxed Integers, plus printer uids as text and an estimated stock. The Integer
 * flags read null when unset, so callers that unbox them must handle null. printerUids and
 * estimateStock have getters only.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a product category. */
public class SyncCate {
    private long productUid;
    private Integer isCounting;
    private Integer isWeighing;
    private Integer isAllowUpdateSaleQuantity;
    private Integer sellState;
    /**
     * Kept as a single string; this class does not split it into separate uids.
     */
    private String printerUids;
    private BigDecimal estimateStock;

    public String getPrinterUids() {
        return printerUids;
    }

    public BigDecimal getEstimateStock() {
        return estimateStock;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public Integer getIsCounting() {
        return isCounting;
    }

    public void setIsCounting(Integer isCounting) {
        this.isCounting = isCounting;
    }

    public Integer getIsWeighing() {
        return isWeighing;
    }

    public void setIsWeighing(Integer isWeighing) {
        this.isWeighing = isWeighing;
    }

    public Integer getIsAllowUpdateSaleQuantity() {
        return isAllowUpdateSaleQuantity;
    }

    public void setIsAllowUpdateSaleQuantity(Integer isAllowUpdateSaleQuantity) {
        this.isAllowUpdateSaleQuantity = isAllowUpdateSaleQuantity;
    }

    public Integer getSellState() {
        return sellState;
    }

    public void setSellState(Integer sellState) {
        this.sellState = sellState;
    }
}
