package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.util.List;

public class ErpProductionPlanMaterialDetailResult implements Serializable {
    private int chainStoreStockFlowRequestState;
    private String items;
    private List<Object> list;

    public int getChainStoreStockFlowRequestState() {
        return chainStoreStockFlowRequestState;
    }

    public void setChainStoreStockFlowRequestState(int chainStoreStockFlowRequestState) {
        this.chainStoreStockFlowRequestState = chainStoreStockFlowRequestState;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
