/*
 * Describes one batch of a product: its batch number, two BigDecimal stock figures and an expiry
 * date already held as display text.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductBatch implements Serializable {
    private String batchNo;
    /**
     * currentStock and stock are separate fields with no rule between them here; both start null,
     * so arithmetic on either needs a null check.
     */
    private BigDecimal currentStock;
    private String expiryDateShowStr;
    private BigDecimal stock;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public BigDecimal getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(BigDecimal currentStock) {
        this.currentStock = currentStock;
    }

    public String getExpiryDateShowStr() {
        return expiryDateShowStr;
    }

    public void setExpiryDateShowStr(String expiryDateShowStr) {
        this.expiryDateShowStr = expiryDateShowStr;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }
}
