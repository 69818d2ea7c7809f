package cn.valririo.www.vo.web_order;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductOrderItem implements Serializable {
    // Item (the only kind made) declares these fields again and overrides their getters; transient keeps them out of
    // the JSON, where two fields of one name fail.
    private transient String productName;
    private transient BigDecimal productQuantity;
    private transient Long productUid;

    public String getProductName() {
        return productName;
    }

    public BigDecimal getProductQuantity() {
        return productQuantity;
    }

    public Long getProductUid() {
        return productUid;
    }
}
