/*
 * Holds a named stock flow request template: a numeric id, a name and a list of
 * ChainStoreStockFlowRequestTemplateItem rows.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.util.List;

public class ChainStoreStockFlowRequestTemplate implements Serializable {
    private long id;
    /**
     * Stored by reference, so changes made to the list passed in show through getItemList.
     */
    private List<ChainStoreStockFlowRequestTemplateItem> itemList;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<ChainStoreStockFlowRequestTemplateItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ChainStoreStockFlowRequestTemplateItem> itemList) {
        this.itemList = itemList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
