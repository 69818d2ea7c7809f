package pending

import app.config.PrinterConfig
import app.dao.PendingOrderDao
import cn.valririo.www.hardware.printer.oject.PendingOrderReceiptJob

/** The table orders (pending orders) of the restaurant mode: printing a table's order. */
class PendingOrderManager {

    /**
     * Prints the pre-checkout receipt of a table's order: the order pendingOrderUid, or when that is 0 the order of
     * the table status tableStatusUid. False when the order has no lines or no printer is set up.
     */
    fun printPendingOrder(pendingOrderUid: Long, tableStatusUid: Long): Boolean {
        val dao = PendingOrderDao.getInstance()
        val extend = if (pendingOrderUid > 0) dao.getExtendByUid(pendingOrderUid) else dao.getExtendByTableStatusUid(tableStatusUid)
        val order = extend?.order ?: return false
        val items = extend.orderItems
        if (items.isNullOrEmpty()) return false
        val printerService = PrinterConfig.printerService ?: return false
        printerService.print(PendingOrderReceiptJob(items, null, order, null, null))
        return true
    }
}
