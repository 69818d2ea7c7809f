/*
 * Serializable cost of one product batch, made up of the batch number and uid, the product uid and
 * a BigDecimal cost.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductBatchCost implements Serializable {
    private String batchNo;
    private long batchUid;
    /**
     * cost is the only field with both a getter and a setter. batchNo and batchUid are set through
     * setters near the end and read through getters, while productUid can only be set.
     */
    private BigDecimal cost;
    private long productUid;

    public String getBatchNo() {
        return batchNo;
    }

    public long getBatchUid() {
        return batchUid;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBatchUid(long batchUid) {
        this.batchUid = batchUid;
    }
}
