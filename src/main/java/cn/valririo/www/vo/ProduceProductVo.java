package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProduceProductVo implements Serializable {
    private BigDecimal produceQty;
    private String product;
    private long productUid;
    private long productUnitUid;

    public BigDecimal getProduceQty() {
        return produceQty;
    }

    public String getProduct() {
        return product;
    }

    public long getProductUid() {
        return productUid;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }
}
