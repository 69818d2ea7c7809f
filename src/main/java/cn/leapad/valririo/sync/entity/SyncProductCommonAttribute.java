/*
 * Holds common per-product attributes for sync: timing and minimum charge settings, barcode scale,
 * batch, SN and traceability switches, a display name, price limits, stock position, weight and
 * brand. Most fields have only getters; productUid, isTiming, isBarcodeScale and enableBatch also
 * have setters.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: common attributes of a product. */
public class SyncProductCommonAttribute {
    private long productUid;
    /**
     * Wrapper fields such as isTiming, enableBatch and weightUnit read null when not given, while
     * primitives such as isNewly and atLeastMinutes read 0. Check for null before unboxing.
     */
    private Integer isTiming;
    private Integer isBarcodeScale;
    private Integer enableBatch;
    /**
     * Under the JavaBeans naming rule, getRShopDisplayName yields the property name
     * RShopDisplayName, not this field's name.
     */
    private String rShopDisplayName;
    private Integer enableSN;
    private Integer enableTraceabilityCode;
    private int isNewly;
    private BigDecimal limitMinSellPrice;
    private BigDecimal atLeastAmount;
    private int atLeastMinutes;
    private int minutesForFree;
    private Integer minutesForSalePrice;
    private Short discardPriceType;
    private Integer specProductOrder;
    private String stockPosition;
    /**
     * stockPosition and stockPositionObj are both plain strings; this class neither parses them
     * nor keeps them in step.
     */
    private String stockPositionObj;
    private BigDecimal weight;
    private Integer weightUnit;
    /** The product's brand; null or 0 when it has none. */
    private Long brandUid;

    /**
     * Returns the Long as stored. Since both null and 0 mean no brand, callers should check for
     * both.
     */
    public Long getBrandUid() {
        return brandUid;
    }

    public String getRShopDisplayName() {
        return rShopDisplayName;
    }

    public Integer getEnableSN() {
        return enableSN;
    }

    public Integer getEnableTraceabilityCode() {
        return enableTraceabilityCode;
    }

    public int getIsNewly() {
        return isNewly;
    }

    public BigDecimal getLimitMinSellPrice() {
        return limitMinSellPrice;
    }

    public BigDecimal getAtLeastAmount() {
        return atLeastAmount;
    }

    public int getAtLeastMinutes() {
        return atLeastMinutes;
    }

    public int getMinutesForFree() {
        return minutesForFree;
    }

    public Integer getMinutesForSalePrice() {
        return minutesForSalePrice;
    }

    public Short getDiscardPriceType() {
        return discardPriceType;
    }

    public Integer getSpecProductOrder() {
        return specProductOrder;
    }

    public String getStockPosition() {
        return stockPosition;
    }

    public String getStockPositionObj() {
        return stockPositionObj;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public Integer getWeightUnit() {
        return weightUnit;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public Integer getIsTiming() {
        return isTiming;
    }

    public void setIsTiming(Integer isTiming) {
        this.isTiming = isTiming;
    }

    public Integer getIsBarcodeScale() {
        return isBarcodeScale;
    }

    public void setIsBarcodeScale(Integer isBarcodeScale) {
        this.isBarcodeScale = isBarcodeScale;
    }

    public Integer getEnableBatch() {
        return enableBatch;
    }

    public void setEnableBatch(Integer enableBatch) {
        this.enableBatch = enableBatch;
    }
}
