/*
 * Carries the result of confirming production for one product: its uid, the quantity completed, a
 * percentage and the batches involved. All are plain fields with no checks.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import cn.valririo.www.mo.process.v1.ProductBatch;
import java.util.List;
import java.math.BigDecimal;

public class ConfirmProductionResponseDTO implements Serializable {
    /**
     * A primitive long, so an unset product uid reads as 0 rather than null.
     */
    private long productUid;
    private BigDecimal completeQuantity;
    private BigDecimal percentage;
    private List<ProductBatch> productBatchList;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getCompleteQuantity() {
        return completeQuantity;
    }

    public void setCompleteQuantity(BigDecimal completeQuantity) {
        this.completeQuantity = completeQuantity;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }

    public List<ProductBatch> getProductBatchList() {
        return productBatchList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through this
     * object.
     */
    public void setProductBatchList(List<ProductBatch> productBatchList) {
        this.productBatchList = productBatchList;
    }
}
