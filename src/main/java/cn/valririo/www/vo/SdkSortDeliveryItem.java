/*
 * Pairs a product uid with a checked quantity, both read-only here; unassigned, they read 0 and
 * null.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkSortDeliveryItem implements Serializable {
    private BigDecimal checkQuantity;
    private long productUid;

    public BigDecimal getCheckQuantity() {
        return checkQuantity;
    }

    public long getProductUid() {
        return productUid;
    }
}
