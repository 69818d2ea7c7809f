/*
 * Carries one product line of a production process order, keyed by product, unit and order item
 * uids, with its quantities, progress and stock. Identity rests only on orderItemUid: equals and
 * hashCode both use it. Two entries for the same order item are therefore one in a HashSet and
 * equal in List.indexOf or remove, whatever their quantities.
 */
package cn.valririo.www.mo.kdsV2Process;

import java.io.Serializable;
import java.math.BigDecimal;

/** A product made by a process order, with its planned, completed, handed over and discarded quantities. */
public class ProcessOrderProductDTO implements Serializable {
    private long productUid;
    private long productUnitUid;
    private String productName;
    private String productUnitName;
    private String auxiliaryUnitName;
    private String barcode;
    /**
     * The uids are primitive longs and read 0 when unset. Because equality uses orderItemUid
     * alone, every entry whose orderItemUid was never set equals every other such entry.
     */
    private long orderItemUid;
    private long erpProductionProcessOrderUid;
    /**
     * The quantities, progress and stock are BigDecimal and start null, so sums or comparisons
     * over them need a null check first.
     */
    private BigDecimal planQuantity;
    private BigDecimal completeAmount;
    private BigDecimal processingQuantity;
    private BigDecimal handoverQuantity;
    private BigDecimal discardInventoryQuantity;
    private BigDecimal progress;
    /**
     * Nothing here derives progressStr from progress or the other way round. Whoever sets one must
     * set the other to keep them matching.
     */
    private String progressStr;
    /**
     * These are boxed Integer flags, null until set. Comparing one with an int unboxes it and
     * throws on null.
     */
    private Integer isProduction;
    private Integer isVirtual;
    private BigDecimal productStock;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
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

    public String getAuxiliaryUnitName() {
        return auxiliaryUnitName;
    }

    public void setAuxiliaryUnitName(String auxiliaryUnitName) {
        this.auxiliaryUnitName = auxiliaryUnitName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public long getOrderItemUid() {
        return orderItemUid;
    }

    public void setOrderItemUid(long orderItemUid) {
        this.orderItemUid = orderItemUid;
    }

    public long getErpProductionProcessOrderUid() {
        return erpProductionProcessOrderUid;
    }

    public void setErpProductionProcessOrderUid(long erpProductionProcessOrderUid) {
        this.erpProductionProcessOrderUid = erpProductionProcessOrderUid;
    }

    public BigDecimal getPlanQuantity() {
        return planQuantity;
    }

    public void setPlanQuantity(BigDecimal planQuantity) {
        this.planQuantity = planQuantity;
    }

    public BigDecimal getCompleteAmount() {
        return completeAmount;
    }

    public void setCompleteAmount(BigDecimal completeAmount) {
        this.completeAmount = completeAmount;
    }

    public BigDecimal getProcessingQuantity() {
        return processingQuantity;
    }

    public void setProcessingQuantity(BigDecimal processingQuantity) {
        this.processingQuantity = processingQuantity;
    }

    public BigDecimal getHandoverQuantity() {
        return handoverQuantity;
    }

    public void setHandoverQuantity(BigDecimal handoverQuantity) {
        this.handoverQuantity = handoverQuantity;
    }

    public BigDecimal getDiscardInventoryQuantity() {
        return discardInventoryQuantity;
    }

    public void setDiscardInventoryQuantity(BigDecimal discardInventoryQuantity) {
        this.discardInventoryQuantity = discardInventoryQuantity;
    }

    public BigDecimal getProgress() {
        return progress;
    }

    public void setProgress(BigDecimal progress) {
        this.progress = progress;
    }

    public String getProgressStr() {
        return progressStr;
    }

    public void setProgressStr(String progressStr) {
        this.progressStr = progressStr;
    }

    public Integer getIsProduction() {
        return isProduction;
    }

    public void setIsProduction(Integer isProduction) {
        this.isProduction = isProduction;
    }

    public Integer getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(Integer isVirtual) {
        this.isVirtual = isVirtual;
    }

    public BigDecimal getProductStock() {
        return productStock;
    }

    public void setProductStock(BigDecimal productStock) {
        this.productStock = productStock;
    }

    /** Two entries are equal when they are for the same order item (MakeActivity finds a reversed one in the sheet's list by it). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null and admits subclasses, so a subclass instance with the same
        // orderItemUid compares equal.
        if (!(o instanceof ProcessOrderProductDTO)) {
            return false;
        }
        // Only orderItemUid is compared. For example, an entry with orderItemUid 42 and
        // planQuantity 5 equals one with orderItemUid 42 and planQuantity 8.
        return orderItemUid == ((ProcessOrderProductDTO) o).orderItemUid;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal entries share a hash. If
        // equals ever compares more fields, this must change with it.
        return Long.hashCode(orderItemUid);
    }
}
