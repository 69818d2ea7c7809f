/*
 * Holds a ticket, an item list, a count and a flag, and forwards them unchanged to
 * SellingManager.printTicket when invoked as a function or through runPaymentBatch.
 */
package cn.valririo.www.valririo_pos_android_new.activity.history

import app.selling.SellingManager
import cn.valririo.www.mo.Ticket

/**
 * 调用 SellingManager.printTicket 的任务
 */
internal class PaymentBatchTask(
    private val ticket: Ticket,
    private val items: List<*>,
    private val count: Int,
    private val flag: Boolean
) : () -> Unit {
    fun runPaymentBatch() {
        SellingManager.printTicket(ticket, items, count, flag)
    }

    override fun invoke() {
        runPaymentBatch()
    }
}
