/*
 * Carries one item to distribute as a serializable bean: product, product unit and product user
 * ids plus a BigDecimal transfer quantity, each behind a plain getter and setter.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class StoreDistributionRequestItemDTO implements Serializable {
    private long productUid;
    private long productUnitUid;
    private long productUserId;
    /**
     * Null until set, unlike the three long ids, which default to 0; no sign or scale is enforced
     * here.
     */
    private BigDecimal transferQuantity;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public long getProductUserId() {
        return productUserId;
    }

    public void setProductUserId(long productUserId) {
        this.productUserId = productUserId;
    }

    public BigDecimal getTransferQuantity() {
        return transferQuantity;
    }

    public void setTransferQuantity(BigDecimal transferQuantity) {
        this.transferQuantity = transferQuantity;
    }
}
