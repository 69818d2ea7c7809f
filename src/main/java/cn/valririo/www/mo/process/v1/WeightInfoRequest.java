/*
 * Carries one weight entry for a process: several BigDecimal quantities, an
 * ErpProcessAttachmentDTO attachment, the product and its unit name, a feeding number, a batch
 * list and the workshop user. Each value is stored and returned unchanged, with no calculation
 * between the quantity fields.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import cn.valririo.www.mo.process.ErpProcessAttachmentDTO;

public class WeightInfoRequest implements Serializable {
    /**
     * adviceQuantity, auxiliaryQuantity, elemEndQty and productionPortion are independent
     * BigDecimals, each null until set; none is derived from another here.
     */
    private BigDecimal adviceQuantity;
    private ErpProcessAttachmentDTO attachment;
    private BigDecimal auxiliaryQuantity;
    private BigDecimal elemEndQty;
    /**
     * feedingNumber is a boxed Integer and may be null, so unboxing it without a check throws
     * NullPointerException.
     */
    private Integer feedingNumber;
    /**
     * processUid and workshopUserId are primitive longs that read 0 when unset, while productUid
     * and uid are boxed Long and read null, so a missing value looks different depending on the
     * field.
     */
    private long processUid;
    /**
     * productBatchList is typed only as List<Object>, so each element needs a cast before use; the
     * class puts no element type on it.
     */
    private List<Object> productBatchList;
    private Long productUid;
    private String productUnitName;
    private BigDecimal productionPortion;
    private Long uid;
    private long workshopUserId;

    public BigDecimal getAdviceQuantity() {
        return adviceQuantity;
    }

    public void setAdviceQuantity(BigDecimal adviceQuantity) {
        this.adviceQuantity = adviceQuantity;
    }

    public ErpProcessAttachmentDTO getAttachment() {
        return attachment;
    }

    public void setAttachment(ErpProcessAttachmentDTO attachment) {
        this.attachment = attachment;
    }

    public BigDecimal getAuxiliaryQuantity() {
        return auxiliaryQuantity;
    }

    public void setAuxiliaryQuantity(BigDecimal auxiliaryQuantity) {
        this.auxiliaryQuantity = auxiliaryQuantity;
    }

    public BigDecimal getElemEndQty() {
        return elemEndQty;
    }

    public void setElemEndQty(BigDecimal elemEndQty) {
        this.elemEndQty = elemEndQty;
    }

    public Integer getFeedingNumber() {
        return feedingNumber;
    }

    public void setFeedingNumber(Integer feedingNumber) {
        this.feedingNumber = feedingNumber;
    }

    public long getProcessUid() {
        return processUid;
    }

    public void setProcessUid(long processUid) {
        this.processUid = processUid;
    }

    public List<Object> getProductBatchList() {
        return productBatchList;
    }

    public void setProductBatchList(List<Object> productBatchList) {
        this.productBatchList = productBatchList;
    }

    public Long getProductUid() {
        return productUid;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public BigDecimal getProductionPortion() {
        return productionPortion;
    }

    public void setProductionPortion(BigDecimal productionPortion) {
        this.productionPortion = productionPortion;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public long getWorkshopUserId() {
        return workshopUserId;
    }

    public void setWorkshopUserId(long workshopUserId) {
        this.workshopUserId = workshopUserId;
    }
}
