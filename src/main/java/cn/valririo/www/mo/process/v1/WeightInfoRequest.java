package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class WeightInfoRequest implements Serializable {
    private BigDecimal adviceQuantity;
    private String attachment;
    private BigDecimal auxiliaryQuantity;
    private BigDecimal elemEndQty;
    private String feedingNumber;
    private long processUid;
    private List<Object> productBatchList;
    private long productUid;
    private String productUnitName;
    private String productionPortion;
    private long uid;
    private long workshopUserId;

    public BigDecimal getAdviceQuantity() {
        return adviceQuantity;
    }

    public void setAdviceQuantity(BigDecimal adviceQuantity) {
        this.adviceQuantity = adviceQuantity;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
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

    public String getFeedingNumber() {
        return feedingNumber;
    }

    public void setFeedingNumber(String feedingNumber) {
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

    public String getProductionPortion() {
        return productionPortion;
    }

    public void setProductionPortion(String productionPortion) {
        this.productionPortion = productionPortion;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getWorkshopUserId() {
        return workshopUserId;
    }

    public void setWorkshopUserId(long workshopUserId) {
        this.workshopUserId = workshopUserId;
    }
}
