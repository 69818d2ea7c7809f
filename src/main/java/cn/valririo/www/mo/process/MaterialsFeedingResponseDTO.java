/*
 * Records one material feeding: the product, barcode, unit and batch, the fed and advised
 * quantities, the production portion, an expiry text, the feeding time, a state code, a uid and an
 * image url. The three BigDecimal fields match ErpProductionPortionResponseDTO by name, so a
 * portion row's figures can be set straight onto a feeding. Only materialsFeedingUid and
 * feedingState are primitives; everything else is null until set.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;

public class MaterialsFeedingResponseDTO implements Serializable {
    private BigDecimal adviceQuantity;
    private String barcode;
    /**
     * The batch is free text; no link to a ProductBatch object is held here.
     */
    private String batchNO;
    /**
     * A ready-to-show string, not a date, so expiry arithmetic on it needs parsing first.
     */
    private String expiryDateShowStr;
    /**
     * An int code that reads 0 until set, so an unset state cannot be told apart from an explicit
     * 0.
     */
    private int feedingState;
    private String materialFeedingDateTime;
    private BigDecimal materialFeedingQuantity;
    /**
     * A primitive uid defaulting to 0 and the only numeric key on this record.
     */
    private long materialsFeedingUid;
    private String productName;
    private String productUnitName;
    private BigDecimal productionPortion;
    private String url;

    public BigDecimal getAdviceQuantity() {
        return adviceQuantity;
    }

    public void setAdviceQuantity(BigDecimal adviceQuantity) {
        this.adviceQuantity = adviceQuantity;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBatchNO() {
        return batchNO;
    }

    public void setBatchNO(String batchNO) {
        this.batchNO = batchNO;
    }

    public String getExpiryDateShowStr() {
        return expiryDateShowStr;
    }

    public void setExpiryDateShowStr(String expiryDateShowStr) {
        this.expiryDateShowStr = expiryDateShowStr;
    }

    public int getFeedingState() {
        return feedingState;
    }

    public void setFeedingState(int feedingState) {
        this.feedingState = feedingState;
    }

    public String getMaterialFeedingDateTime() {
        return materialFeedingDateTime;
    }

    public void setMaterialFeedingDateTime(String materialFeedingDateTime) {
        this.materialFeedingDateTime = materialFeedingDateTime;
    }

    public BigDecimal getMaterialFeedingQuantity() {
        return materialFeedingQuantity;
    }

    public void setMaterialFeedingQuantity(BigDecimal materialFeedingQuantity) {
        this.materialFeedingQuantity = materialFeedingQuantity;
    }

    public long getMaterialsFeedingUid() {
        return materialsFeedingUid;
    }

    public void setMaterialsFeedingUid(long materialsFeedingUid) {
        this.materialsFeedingUid = materialsFeedingUid;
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

    public BigDecimal getProductionPortion() {
        return productionPortion;
    }

    public void setProductionPortion(BigDecimal productionPortion) {
        this.productionPortion = productionPortion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
