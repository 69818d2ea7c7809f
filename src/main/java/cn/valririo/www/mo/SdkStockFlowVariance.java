package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkStockFlowVariance implements Serializable {
    private BigDecimal actualGiftQuantity;
    private BigDecimal actualQuantity;
    private String actualRfidEpcs;
    private String actualSns;
    private long productUid;
    private String productUnitName;

    public BigDecimal getActualGiftQuantity() {
        return actualGiftQuantity;
    }

    public void setActualGiftQuantity(BigDecimal actualGiftQuantity) {
        this.actualGiftQuantity = actualGiftQuantity;
    }

    public BigDecimal getActualQuantity() {
        return actualQuantity;
    }

    public void setActualQuantity(BigDecimal actualQuantity) {
        this.actualQuantity = actualQuantity;
    }

    public String getActualRfidEpcs() {
        return actualRfidEpcs;
    }

    public void setActualRfidEpcs(String actualRfidEpcs) {
        this.actualRfidEpcs = actualRfidEpcs;
    }

    public String getActualSns() {
        return actualSns;
    }

    public void setActualSns(String actualSns) {
        this.actualSns = actualSns;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }
}
