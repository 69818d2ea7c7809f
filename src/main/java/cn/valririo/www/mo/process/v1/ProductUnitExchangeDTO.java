/*
 * Pairs a unit uid with its display name; Product.productUnitList holds these, and productUnitUid
 * is a primitive long that reads 0 until set.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;

public class ProductUnitExchangeDTO implements Serializable {
    private String productUnitName;
    private long productUnitUid;

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }
}
