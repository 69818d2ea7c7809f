/*
 * Serializable holder of a product uid and a BigDecimal stock value, written through setters only,
 * with no getters or checks.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SfItems implements Serializable {
    private long productUid;
    private BigDecimal updateStock;

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setUpdateStock(BigDecimal updateStock) {
        this.updateStock = updateStock;
    }
}
