/*
 * Prints a ticket through TicketPrinter on whatever thread runs it and posts the outcome to the
 * activity's UI thread.
 */
package cn.valririo.www.valririo_pos_android_new.activity.history

import cn.valririo.www.mo.Ticket
import cn.valririo.www.hardware.printer.oject.PrintJob.ResultCallback
import cn.valririo.www.hardware.printer.oject.TicketPrinter

/**
 * 在后台调用 TicketPrinter，结果回调切换到主线程
 */
internal class TicketPrintTask(
    private val activity: HistoryOrderActivityNew,
    private val ticket: Ticket,
    private val flag: Boolean
) : Runnable {
    override fun run() {
        TicketPrinter.print(ticket, object : ResultCallback {
            override fun success(retMsg: Any) {
                // Here this is the anonymous callback, not the task, and it is what
                // TicketPrintSuccess and TicketPrintFailure receive.
                activity.runOnUiThread(TicketPrintSuccess(this, retMsg))
            }

            override fun failed(e: Exception) {
                activity.runOnUiThread(TicketPrintFailure(this, e))
            }
        })
    }
}
