package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** The table of a pending order item that was merged into another line when tables were combined. */
public class PendingOrderItemCombinedTableInfo implements Serializable {
}
