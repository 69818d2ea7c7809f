/*
 * Read-only view of one stock flow record: who made it and for whom, when, whether it is
 * confirmed, its type number, remarks, sync id and item lines. Every field has only a getter, so a
 * field that was never filled reads null.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SdkStockFlowDetail implements Serializable {
    private Integer confirmed;
    private String createdDateTime;
    /**
     * Ids are BigDecimal, not long, so compare them with compareTo: equals treats 5 and 5.0 as
     * different because their scales differ.
     */
    private BigDecimal id;
    /**
     * The list may be null, so check it before iterating.
     */
    private List<SdkStockFlowItemExtVariance> items;
    private String operatorUserAccount;
    private String operatorUserCompany;
    private BigDecimal operatorUserId;
    private String remarks;
    private Integer stockflowTypeNumber;
    private Long syncId;
    private String toUserAccount;
    private String toUserCompany;
    private BigDecimal toUserId;

    public Integer getConfirmed() {
        return confirmed;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public BigDecimal getId() {
        return id;
    }

    public List<SdkStockFlowItemExtVariance> getItems() {
        return items;
    }

    public String getOperatorUserAccount() {
        return operatorUserAccount;
    }

    public String getOperatorUserCompany() {
        return operatorUserCompany;
    }

    public BigDecimal getOperatorUserId() {
        return operatorUserId;
    }

    public String getRemarks() {
        return remarks;
    }

    public Integer getStockflowTypeNumber() {
        return stockflowTypeNumber;
    }

    public Long getSyncId() {
        return syncId;
    }

    public String getToUserAccount() {
        return toUserAccount;
    }

    public String getToUserCompany() {
        return toUserCompany;
    }

    public BigDecimal getToUserId() {
        return toUserId;
    }
}
