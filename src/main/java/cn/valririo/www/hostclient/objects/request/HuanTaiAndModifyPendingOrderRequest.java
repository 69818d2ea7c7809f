package cn.valririo.www.hostclient.objects.request;

import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.TableStatus;
import java.io.Serializable;
import java.util.List;

/** Request to the LAN host to move an order to another table and change its lines. */
public class HuanTaiAndModifyPendingOrderRequest implements Serializable {
    private TableStatus table;
    private List<PendingOrderItem> items;

    public TableStatus getTable() {
        return table;
    }

    public void setTable(TableStatus table) {
        this.table = table;
    }

    public List<PendingOrderItem> getItems() {
        return items;
    }

    public void setItems(List<PendingOrderItem> items) {
        this.items = items;
    }
}
