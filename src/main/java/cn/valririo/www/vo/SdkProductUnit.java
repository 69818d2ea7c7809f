package cn.valririo.www.vo;

import cn.leapad.valririo.sync.entity.SyncProductUnit;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkProductUnit implements Serializable {
    private BigDecimal caseItemProductQuantity;
    private BigDecimal exchangeQuantity;
    private SyncProductUnit syncProductUnit;
    private boolean base;
    private boolean request;

    public BigDecimal getCaseItemProductQuantity() {
        return caseItemProductQuantity;
    }

    public void setCaseItemProductQuantity(BigDecimal caseItemProductQuantity) {
        this.caseItemProductQuantity = caseItemProductQuantity;
    }

    public BigDecimal getExchangeQuantity() {
        return exchangeQuantity;
    }

    public SyncProductUnit getSyncProductUnit() {
        return syncProductUnit;
    }

    public boolean isBase() {
        return base;
    }

    public boolean isRequest() {
        return request;
    }
}
