package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkCaseProductItemForRetail implements Serializable {
    private BigDecimal caseItemProductQuantity;
    private long caseItemProductUid;
    private long uid;

    public BigDecimal getCaseItemProductQuantity() {
        return caseItemProductQuantity;
    }

    public long getCaseItemProductUid() {
        return caseItemProductUid;
    }

    public long getUid() {
        return uid;
    }
}
