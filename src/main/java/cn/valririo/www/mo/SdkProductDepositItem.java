/*
 * Holds one line of a deposit: a decimal quantity, a product name and ids, a remark and a list of
 * code strings, as a Serializable bean with direct accessors and no validation.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkProductDepositItem implements Serializable {
    /**
     * depositQuantity starts null and accepts any value, zero or negative included, since the
     * setter stores it unchecked.
     */
    private BigDecimal depositQuantity;
    private String productName;
    /**
     * The code list is shared by reference with the caller and is null when never set.
     */
    private java.util.List<String> productTraceAbilityCodes;
    private long productUid;
    private long productUnitUid;
    private String remark;

    public BigDecimal getDepositQuantity() {
        return depositQuantity;
    }

    public void setDepositQuantity(BigDecimal depositQuantity) {
        this.depositQuantity = depositQuantity;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public java.util.List<String> getProductTraceAbilityCodes() {
        return productTraceAbilityCodes;
    }

    public void setProductTraceAbilityCodes(java.util.List<String> productTraceAbilityCodes) {
        this.productTraceAbilityCodes = productTraceAbilityCodes;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
