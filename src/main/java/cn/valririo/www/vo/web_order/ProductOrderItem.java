package cn.valririo.www.vo.web_order;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductOrderItem implements Serializable {
    private String productName;
    private BigDecimal productQuantity;
    private Long productUid;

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
