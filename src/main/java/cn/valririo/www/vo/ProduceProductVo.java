/*
 * Read-only Serializable bean that pairs a product and its uid with a unit uid and a BigDecimal
 * quantity; nothing here keeps productUid in step with product.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProduceProductVo implements Serializable {
    private BigDecimal produceQty;
    private SdkProduct product;
    private long productUid;
    private long productUnitUid;

    public BigDecimal getProduceQty() {
        return produceQty;
    }

    public SdkProduct getProduct() {
        return product;
    }

    public long getProductUid() {
        return productUid;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }
}
