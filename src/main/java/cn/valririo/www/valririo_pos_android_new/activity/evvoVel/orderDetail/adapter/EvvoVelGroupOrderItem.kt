package cn.valririo.www.valririo_pos_android_new.activity.evvoVel.orderDetail.adapter

import cn.valririo.www.hostclient.objects.OrderBatch
import cn.valririo.www.hostclient.objects.PendingOrderItem

/**
 * One row of an order's dish list: a single dish (pendingOrderItem), or a package or combo whose
 * dishes are pendingOrderItems; with the batch it was ordered in and its row type.
 */
class EvvoVelGroupOrderItem(
    val pendingOrderItem: PendingOrderItem?,
    val pendingOrderItems: List<PendingOrderItem>?,
    val orderBatch: OrderBatch?,
    val type: Int
) {
    /** The pending (hang) order the row belongs to: that of its dish, else of its first combo dish; 0 when it has none. */
    val pendingOrderUid: Long
        get() = pendingOrderItem?.pendingOrderUid ?: pendingOrderItems?.firstOrNull()?.pendingOrderUid ?: 0L
}
