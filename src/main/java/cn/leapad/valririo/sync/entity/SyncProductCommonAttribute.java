package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: common attributes of a product. */
public class SyncProductCommonAttribute {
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
    private String stockPositionObj;
    private BigDecimal weight;
    private Integer weightUnit;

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
}
