package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/** One product of a sell-off (estimate) report: the stock it is reported with. */
public class SdkEstimateProductItem implements Serializable {
    private long productUid;
    private BigDecimal takingStock;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getTakingStock() {
        return takingStock;
    }

    public void setTakingStock(BigDecimal takingStock) {
        this.takingStock = takingStock;
    }
}
