/*
 * A mutable, serializable bean whose setters store values without checks, so nulls or negative
 * amounts pass through exactly as given.
 */
package cn.valririo.www.vo.web_order;

import java.io.Serializable;
import java.math.BigDecimal;

/** One item line of an order's refund request: which order item, how many and for how much. */
public class ProductOrderRefundRequestItem implements Serializable {
    /**
     * Primitive, so an id that was never set reads as 0, not null.
     */
    private long productOrderItemId;
    /**
     * Null until set; the quantity and the total are set separately, and neither is computed from
     * the other.
     */
    private BigDecimal productQuantity;
    private BigDecimal productTotalAmount;

    public long getProductOrderItemId() {
        return productOrderItemId;
    }

    public void setProductOrderItemId(long productOrderItemId) {
        this.productOrderItemId = productOrderItemId;
    }

    public BigDecimal getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(BigDecimal productQuantity) {
        this.productQuantity = productQuantity;
    }

    public BigDecimal getProductTotalAmount() {
        return productTotalAmount;
    }

    public void setProductTotalAmount(BigDecimal productTotalAmount) {
        this.productTotalAmount = productTotalAmount;
    }
}
