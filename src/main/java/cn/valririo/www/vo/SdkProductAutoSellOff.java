package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A product set to sell off automatically: its quantity, and the date-time from which it is due
 * to be reported (sold off) again.
 */
public class SdkProductAutoSellOff implements Serializable {
    private long productUid;
    private BigDecimal quantity;
    private String updateDateTime;

    public SdkProductAutoSellOff() {
    }

    public SdkProductAutoSellOff(long productUid, BigDecimal quantity, String updateDateTime) {
        this.productUid = productUid;
        this.quantity = quantity;
        this.updateDateTime = updateDateTime;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }
}
