/*
 * Records where a stock flow request came from: the source order's number, type code, type name,
 * uid and user id. buildByPlanOrder fills the first four from an ErpProductionPlanListDTO in one
 * step.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;

import cn.valririo.www.mo.process.ErpProductionPlanListDTO;

public class ChainStoreStockFlowRequestExt implements Serializable {
    private String sourceOrderNumber;
    private int sourceOrderType;
    private String sourceOrderTypeName;
    private long sourceUid;
    private long sourceUserId;

    public String getSourceOrderNumber() {
        return sourceOrderNumber;
    }

    public void setSourceOrderNumber(String sourceOrderNumber) {
        this.sourceOrderNumber = sourceOrderNumber;
    }

    public int getSourceOrderType() {
        return sourceOrderType;
    }

    public void setSourceOrderType(int sourceOrderType) {
        this.sourceOrderType = sourceOrderType;
    }

    public String getSourceOrderTypeName() {
        return sourceOrderTypeName;
    }

    public void setSourceOrderTypeName(String sourceOrderTypeName) {
        this.sourceOrderTypeName = sourceOrderTypeName;
    }

    public long getSourceUid() {
        return sourceUid;
    }

    public void setSourceUid(long sourceUid) {
        this.sourceUid = sourceUid;
    }

    public long getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(long sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    /** Source type of a request made from a production plan. */
    public static final int SOURCE_TYPE_PRODUCTION_PLAN = 1;

    /** Marks the picking request as coming from this production plan. */
    public void buildByPlanOrder(ErpProductionPlanListDTO plan) {
        // Sets the type code and its display label together so the two agree; setting only one of
        // them through its setter can leave them apart.
        sourceOrderType = SOURCE_TYPE_PRODUCTION_PLAN;
        sourceOrderTypeName = "生产计划";
        sourceOrderNumber = plan.getNumber();
        // sourceUserId is not touched, so it keeps whatever it held before, which is 0 on a fresh
        // object. A null plan throws NullPointerException at the first getter.
        sourceUid = plan.getId();
    }
}
