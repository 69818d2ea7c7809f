/*
 * Serializable read-only triple of a product uid, a product unit uid and a BigDecimal quantity in
 * that unit, with getters and no setters or constructor arguments.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class StockCost implements Serializable {
    private long productUid;
    private BigDecimal productUnitQuantity;
    private long productUnitUid;

    public long getProductUid() {
        return productUid;
    }

    public BigDecimal getProductUnitQuantity() {
        return productUnitQuantity;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }
}
