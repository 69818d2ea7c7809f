/*
 * Models a process order material as a mutable bean whose identity is only its order item uid:
 * equals and hashCode both read orderItemUid and nothing else, so every other field can change
 * without affecting lookups. It carries five uids, names and units, several BigDecimal quantity
 * and progress figures, three boxed Integer settings and three nested lists.
 * ErpProcessAttachmentDTO reads its process-order, order-item and product uids when building an
 * attachment.
 */
package cn.valririo.www.mo.process;

import cn.valririo.www.mo.process.v1.ProductBatch;
import cn.valririo.www.mo.process.v1.ReplaceableMaterialsDTO;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/** A material fed into a process order, with its plan, use, stock and handover quantities and its batches. */
public class ProcessOrderMaterialDTO implements Serializable {
    private long productUid;
    private String productName;
    private String productUnitName;
    /**
     * A second unit name beside productUnitName; no conversion between the two units is held here.
     */
    private String auxiliaryUnitName;
    private String barcode;
    /**
     * The identity key: equals and hashCode use only this field. Because it defaults to 0, entries
     * that never had it set are all equal to each other.
     */
    private long orderItemUid;
    private long materialItemUid;
    private long processUid;
    private long erpProductionProcessOrderUid;
    /**
     * planQuantity, useQuantity and the other BigDecimal figures below are stored as given. No
     * field is computed from another, so progress and feedingPercentage stay whatever the sender
     * set.
     */
    private BigDecimal planQuantity;
    private BigDecimal useQuantity;
    private BigDecimal feedingPercentage;
    private BigDecimal discardInventoryQuantity;
    private BigDecimal materialHandoverQuantity;
    private BigDecimal materialProcessingQuantity;
    private BigDecimal materialStockQuantity;
    /**
     * progress and progressStr are independent, so the text can disagree with the number unless
     * both are set together.
     */
    private BigDecimal progress;
    private String progressStr;
    private int state;
    /**
     * Boxed, so it can be null. An expression such as getAllowedManualFeeding() == 1 unboxes and
     * throws NullPointerException when it is null, so check for null first.
     */
    private Integer allowedManualFeeding;
    private Integer automaticallyFillPlanQuantity;
    private Integer enableBatch;
    /**
     * The three lists are stored and returned by reference and are null until set; adding to a
     * returned list changes this object.
     */
    private List<ProductBatch> productBatchList;
    private List<ErpProductionPortionResponseDTO> productionPortionList;
    private List<ReplaceableMaterialsDTO> replaceableMaterialsList;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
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

    public long getMaterialItemUid() {
        return materialItemUid;
    }

    public void setMaterialItemUid(long materialItemUid) {
        this.materialItemUid = materialItemUid;
    }

    public long getProcessUid() {
        return processUid;
    }

    public void setProcessUid(long processUid) {
        this.processUid = processUid;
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

    public BigDecimal getUseQuantity() {
        return useQuantity;
    }

    public void setUseQuantity(BigDecimal useQuantity) {
        this.useQuantity = useQuantity;
    }

    public BigDecimal getFeedingPercentage() {
        return feedingPercentage;
    }

    public void setFeedingPercentage(BigDecimal feedingPercentage) {
        this.feedingPercentage = feedingPercentage;
    }

    public BigDecimal getDiscardInventoryQuantity() {
        return discardInventoryQuantity;
    }

    public void setDiscardInventoryQuantity(BigDecimal discardInventoryQuantity) {
        this.discardInventoryQuantity = discardInventoryQuantity;
    }

    public BigDecimal getMaterialHandoverQuantity() {
        return materialHandoverQuantity;
    }

    public void setMaterialHandoverQuantity(BigDecimal materialHandoverQuantity) {
        this.materialHandoverQuantity = materialHandoverQuantity;
    }

    public BigDecimal getMaterialProcessingQuantity() {
        return materialProcessingQuantity;
    }

    public void setMaterialProcessingQuantity(BigDecimal materialProcessingQuantity) {
        this.materialProcessingQuantity = materialProcessingQuantity;
    }

    public BigDecimal getMaterialStockQuantity() {
        return materialStockQuantity;
    }

    public void setMaterialStockQuantity(BigDecimal materialStockQuantity) {
        this.materialStockQuantity = materialStockQuantity;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Integer getAllowedManualFeeding() {
        return allowedManualFeeding;
    }

    public void setAllowedManualFeeding(Integer allowedManualFeeding) {
        this.allowedManualFeeding = allowedManualFeeding;
    }

    public Integer getAutomaticallyFillPlanQuantity() {
        return automaticallyFillPlanQuantity;
    }

    public void setAutomaticallyFillPlanQuantity(Integer automaticallyFillPlanQuantity) {
        this.automaticallyFillPlanQuantity = automaticallyFillPlanQuantity;
    }

    public Integer getEnableBatch() {
        return enableBatch;
    }

    public void setEnableBatch(Integer enableBatch) {
        this.enableBatch = enableBatch;
    }

    public List<ProductBatch> getProductBatchList() {
        return productBatchList;
    }

    public void setProductBatchList(List<ProductBatch> productBatchList) {
        this.productBatchList = productBatchList;
    }

    public List<ErpProductionPortionResponseDTO> getProductionPortionList() {
        return productionPortionList;
    }

    public void setProductionPortionList(List<ErpProductionPortionResponseDTO> productionPortionList) {
        this.productionPortionList = productionPortionList;
    }

    public List<ReplaceableMaterialsDTO> getReplaceableMaterialsList() {
        return replaceableMaterialsList;
    }

    public void setReplaceableMaterialsList(List<ReplaceableMaterialsDTO> replaceableMaterialsList) {
        this.replaceableMaterialsList = replaceableMaterialsList;
    }

    /** Two entries are equal when they are for the same order item (MakeActivity finds a reversed one in the sheet's list by it). */
    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once, before any field is read.
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false. It is true for subclasses
        // too, so a subclass instance with the same orderItemUid counts as equal.
        if (!(o instanceof ProcessOrderMaterialDTO)) {
            return false;
        }
        // Only the order item uid is compared. Entries with orderItemUid 7 but productUid 1 and 2
        // are equal, so a HashSet keeps only one of them, and List.indexOf or remove finds the
        // first such entry.
        return orderItemUid == ((ProcessOrderMaterialDTO) o).orderItemUid;
    }

    @Override
    public int hashCode() {
        // Long.hashCode computes (int)(v ^ (v >>> 32)), folding the high 32 bits into the low
        // ones, so uid 7 hashes to 7. This matches equals, but calling setOrderItemUid on an entry
        // already held in a HashSet or as a HashMap key leaves it under its old hash, where
        // lookups miss it.
        return Long.hashCode(orderItemUid);
    }
}
