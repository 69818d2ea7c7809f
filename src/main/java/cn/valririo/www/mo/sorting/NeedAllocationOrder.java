package cn.valririo.www.mo.sorting;

import java.io.Serializable;

public class NeedAllocationOrder implements Serializable {
    private String items;

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }
}
