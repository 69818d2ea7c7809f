/*
 * One line of a stock flow: the product, its category and unit, barcode, buy and sell prices,
 * quantities and remarks, all read through getters only.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkStockFlowItemExtVariance implements Serializable {
    /**
     * Quantities and prices are BigDecimal and read null when unset, so a call such as
     * actualQuantity.subtract(unitQuantity) throws NullPointerException if either is missing.
     */
    private BigDecimal actualQuantity;
    private String barcode;
    private BigDecimal buyPrice;
    private Long categoryUid;
    private BigDecimal giftBaseUnitQuantity;
    private String productName;
    /**
     * productUid is a nullable Long, but productUnitUid is a primitive long that reads 0 when
     * unset, so a missing unit looks like unit uid 0.
     */
    private Long productUid;
    private String productUnitName;
    private long productUnitUid;
    private String remarks;
    private BigDecimal sellPrice;
    private BigDecimal unitQuantity;
    private BigDecimal updateStock;

    public BigDecimal getActualQuantity() {
        return actualQuantity;
    }

    public String getBarcode() {
        return barcode;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public Long getCategoryUid() {
        return categoryUid;
    }

    public BigDecimal getGiftBaseUnitQuantity() {
        return giftBaseUnitQuantity;
    }

    public String getProductName() {
        return productName;
    }

    public Long getProductUid() {
        return productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public String getRemarks() {
        return remarks;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public BigDecimal getUnitQuantity() {
        return unitQuantity;
    }

    public BigDecimal getUpdateStock() {
        return updateStock;
    }
}
