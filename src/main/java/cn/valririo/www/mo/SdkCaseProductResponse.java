/*
 * Returns a product's id together with its stock and buying price as BigDecimal values, so
 * fractional stock and exact money amounts are preserved. Both values read null and the id reads 0
 * until set.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkCaseProductResponse implements Serializable {
    private BigDecimal buyPrice;
    private long productUid;
    private BigDecimal stock;

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }
}
