/*
 * Describes one production plan document with its header fields and its line items, each an
 * ErpProductionPlanDetailItem. A second list, list, is typed only as Object and is not interpreted
 * here.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.util.List;

public class ErpProductionPlanDetail implements Serializable {
    private String billTime;
    /**
     * The state is a plain int with no named constants in this class, so callers compare raw
     * numbers; it reads 0 when never set.
     */
    private int chainStoreStockFlowRequestState;
    /**
     * id and uid are both primitive longs kept side by side; neither is derived from the other,
     * and each reads 0 until set.
     */
    private long id;
    /**
     * intExtra is stored and returned as a String; any numeric reading of it is left to the
     * caller.
     */
    private String intExtra;
    private List<ErpProductionPlanDetailItem> items;
    private List<Object> list;
    private String number;
    private String remark;
    private long uid;

    public String getBillTime() {
        return billTime;
    }

    public void setBillTime(String billTime) {
        this.billTime = billTime;
    }

    public int getChainStoreStockFlowRequestState() {
        return chainStoreStockFlowRequestState;
    }

    public void setChainStoreStockFlowRequestState(int chainStoreStockFlowRequestState) {
        this.chainStoreStockFlowRequestState = chainStoreStockFlowRequestState;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIntExtra() {
        return intExtra;
    }

    public void setIntExtra(String intExtra) {
        this.intExtra = intExtra;
    }

    public List<ErpProductionPlanDetailItem> getItems() {
        return items;
    }

    public void setItems(List<ErpProductionPlanDetailItem> items) {
        this.items = items;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
