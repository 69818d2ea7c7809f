/*
 * Holds the counted result for one product: decimal actual and actual gift quantities, two lists
 * of code strings, the product id and a unit name, as a Serializable bean.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SdkStockFlowVariance implements Serializable {
    private BigDecimal actualGiftQuantity;
    private BigDecimal actualQuantity;
    /**
     * Both lists are kept by reference and are not checked against actualQuantity, so a list's
     * length and the quantity can disagree.
     */
    private List<String> actualRfidEpcs;
    private List<String> actualSns;
    /**
     * productUid reads 0 until set, and the unit is kept only as text, with no unit id beside it.
     */
    private long productUid;
    private String productUnitName;

    public BigDecimal getActualGiftQuantity() {
        return actualGiftQuantity;
    }

    public void setActualGiftQuantity(BigDecimal actualGiftQuantity) {
        this.actualGiftQuantity = actualGiftQuantity;
    }

    public BigDecimal getActualQuantity() {
        return actualQuantity;
    }

    public void setActualQuantity(BigDecimal actualQuantity) {
        this.actualQuantity = actualQuantity;
    }

    public List<String> getActualRfidEpcs() {
        return actualRfidEpcs;
    }

    public void setActualRfidEpcs(List<String> actualRfidEpcs) {
        this.actualRfidEpcs = actualRfidEpcs;
    }

    public List<String> getActualSns() {
        return actualSns;
    }

    public void setActualSns(List<String> actualSns) {
        this.actualSns = actualSns;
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
}
