/*
 * A serializable wrapper around a list of NeedAllocationOrderItem; the setter keeps the given list
 * reference, and the getter returns it, or null if it was never set.
 */
package cn.valririo.www.mo.sorting;

import java.util.List;
import java.io.Serializable;

public class NeedAllocationOrder implements Serializable {
    private List<NeedAllocationOrderItem> items;

    public List<NeedAllocationOrderItem> getItems() {
        return items;
    }

    public void setItems(List<NeedAllocationOrderItem> items) {
        this.items = items;
    }
}
