/*
 * Bundles a refunded product's uid, name, quantity and total amount. With no getters or setters,
 * the values come only from the four-argument constructor and are read only by reflection or
 * serialization.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ClientRefundProductOrderItemInfoDTO implements Serializable {
    private long productUid;
    private String productName;
    private BigDecimal quantity;
    private BigDecimal totalAmount;

    /**
     * Leaves productUid at 0 and the other three fields null.
     */
    public ClientRefundProductOrderItemInfoDTO() {
    }

    public ClientRefundProductOrderItemInfoDTO(long productUid, String productName, BigDecimal quantity, BigDecimal totalAmount) {
        this.productUid = productUid;
        this.productName = productName;
        this.quantity = quantity;
        this.totalAmount = totalAmount;
    }
}
