/*
 * Holds one sale-adjustment record for a product. Every value is set once through the constructor
 * and only read afterwards, because the class has getters and no setters. It is serializable so
 * the record can be passed or stored as a whole.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/** A product's sale adjustment: quantity sold off the books and the adjusted quantity, per unit and batch. */
public class ProductSellAdjust implements Serializable {
    private long productUid;
    private BigDecimal subQty;
    private BigDecimal adjustQty;
    /**
     * Stored independently of subQty; nothing here checks that the two agree.
     */
    private boolean hasSub;
    private long productUnitUid;
    private String productUnitName;
    private String updateDatetime;
    private boolean isAuto;

    /**
     * Takes all eight values by position. The two quantities sit next to each other, as do the two
     * long ids, so passing them in swapped order compiles but stores the wrong values.
     */
    public ProductSellAdjust(long productUid, BigDecimal subQty, BigDecimal adjustQty, boolean hasSub, long productUnitUid,
                             String productUnitName, String updateDatetime, boolean isAuto) {
        this.productUid = productUid;
        this.subQty = subQty;
        this.adjustQty = adjustQty;
        this.hasSub = hasSub;
        this.productUnitUid = productUnitUid;
        this.productUnitName = productUnitName;
        this.updateDatetime = updateDatetime;
        this.isAuto = isAuto;
    }

    public long getProductUid() {
        return productUid;
    }

    public BigDecimal getSubQty() {
        return subQty;
    }

    public BigDecimal getAdjustQty() {
        return adjustQty;
    }

    public boolean getHasSub() {
        return hasSub;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public String getUpdateDatetime() {
        return updateDatetime;
    }

    public boolean isAuto() {
        return isAuto;
    }
}
