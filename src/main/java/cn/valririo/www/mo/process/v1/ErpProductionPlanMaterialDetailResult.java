/*
 * Wraps a plan's material result: an int state, a String items field and the rows as
 * ErpProductIngredientSummaryPage entries.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.util.List;

public class ErpProductionPlanMaterialDetailResult implements Serializable {
    private int chainStoreStockFlowRequestState;
    /**
     * items is a String here, not a list; the structured rows live in list, which is null until
     * set.
     */
    private String items;
    private List<ErpProductIngredientSummaryPage> list;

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

    public List<ErpProductIngredientSummaryPage> getList() {
        return list;
    }

    public void setList(List<ErpProductIngredientSummaryPage> list) {
        this.list = list;
    }
}
